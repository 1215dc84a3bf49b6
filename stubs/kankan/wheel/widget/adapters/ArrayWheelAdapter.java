package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Part of the android-wheel stand-in (the library is not served by any registry): one wheel item
 * per array element, shown as its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
