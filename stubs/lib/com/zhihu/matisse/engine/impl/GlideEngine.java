/* Stand-in for Matisse's GlideEngine (com.zhihu.matisse, not served): thumbnails through Glide. */
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
