// Stand-in for the maker's platform SDK (userinfo.entity): the platform's surveys with the user's answers.
package com.seldedex.ma2.userinfo.entity

data class NautilusUserEnquete(val enqueteGroupList: List<NautilusUserEnqueteGroup>?)
