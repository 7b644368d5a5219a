/** The app's tests draw their screens as a phone does (native graphics), so scrolling and paging animate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.normeto.app;

import org.robolectric.annotation.GraphicsMode;
