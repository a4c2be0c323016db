// Stand-in for the Tencent 2D virtual-human SDK's render views (com.tencent.virtualhuman_2d_sdk):
// the SDK is not served and its renderer is native; plain views that nothing is drawn into.
package com.tencent.virtualhuman_2d_sdk

import android.content.Context
import android.view.SurfaceView
import android.view.TextureView
import com.tencent.virtualhuman_2d_sdk.interfaces.IVirtualHumanRenderView

class VirtualHumanSurfaceView(context: Context) : SurfaceView(context), IVirtualHumanRenderView

class VirtualHumanTextureView(context: Context) : TextureView(context), IVirtualHumanRenderView

/** How the human fills its view. */
enum class VirtualHumanViewType { fill, fit, stretch }
