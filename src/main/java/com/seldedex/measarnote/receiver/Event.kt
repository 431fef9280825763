/*
 * Groups event values into three enums, one per memo screen, all implementing one sealed
 * interface, so a when over Event can cover every case and each value still tells which enum it
 * belongs to.
 */
package com.seldedex.measarnote.receiver

sealed interface Event {
    enum class MemoList : Event {
        ShowHelp,
        Add,
        FromLibrary,
        FromCamera,
        FromCancel,
        SelectMemo,
    }

    enum class MemoEdit : Event {
        Back,
        BackOk,
        BackCancel,
        Save,
        SaveOk,
        SaveCancel,
        Size,
        Comment,
        /**
         * This is a different value from MemoList.ShowHelp, so comparing the two gives false.
         */
        ShowHelp,
        AddArrow,
        AddNote,
        RemoveArrow,
        RemoveNote,
        EditArrow,
        EditNote,
    }

    enum class MemoView : Event {
        Back,
        HowTo,
        Save,
        SaveOk,
        SaveCancel,
        Delete,
        DeleteOk,
        DeleteCancel,
        Edit,
        MovePos,
        Export,
        Remove,
    }
}
