package kankan.wheel.widget;

/**
 * Part of the android-wheel stand-in (the library is not served by any registry): told each time
 * a wheel's current item changes, whether the user turned it or the code set it.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
