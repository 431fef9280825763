// Stand-in for SceneView's io.github.sceneview.ar.scene.PlaneRenderer (io.github.sceneview:arsceneview,
// not served here): whether the detected planes are drawn (the stand-in draws none).
package io.github.sceneview.ar.scene

class PlaneRenderer {
    var isVisible = true
}
