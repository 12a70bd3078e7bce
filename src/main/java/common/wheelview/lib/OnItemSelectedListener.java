package common.wheelview.lib;

/**
 * Told when a {@link WheelView} comes to rest on an item after the user scrolled it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
