/*
 * Maps t to (t - 1)^5 + 1: 0 -> 0, 0.5 -> 0.96875, 1 -> 1.
 */
package com.drarivo.suite.nicecountdown.widget.vvp;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator
  implements Interpolator
{
  public float getInterpolation(float input)
  {
    input -= 1.0F;
    return input * (input * input * input * input) + 1.0F;
  }
}
