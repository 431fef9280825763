// Stand-in for SceneView's io.github.sceneview.ar.arcore helpers (io.github.sceneview:arsceneview,
// not served here).
package io.github.sceneview.ar.arcore

import com.google.ar.core.Anchor
import com.google.ar.core.HitResult

/** An anchor at the hit, or null if ARCore cannot make one. */
fun HitResult.createAnchorOrNull(): Anchor? = runCatching { createAnchor() }.getOrNull()
