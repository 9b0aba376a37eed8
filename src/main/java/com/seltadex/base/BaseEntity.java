package com.seltadex.base;

/** Common base of the product, store and feedback entities. */
public class BaseEntity {
}
