/** Real bitmaps: the tests read the photos' pixels, and the start test draws the screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.mivorio.dev678369.app869680;

import org.robolectric.annotation.GraphicsMode;
