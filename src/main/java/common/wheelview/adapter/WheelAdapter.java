package common.wheelview.adapter;

/**
 * Supplies the items of a {@link common.wheelview.lib.WheelView}.
 */
public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T item);
}
