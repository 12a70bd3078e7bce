package com.fentedor.medidoctorcbd.bean;

/**
 * Generic base of the server's list replies; T is the element type of the subclass's list.
 * It holds no state of its own, so Parcelable subclasses parcel only their own fields.
 */
public class BaseBean<T> {
}
