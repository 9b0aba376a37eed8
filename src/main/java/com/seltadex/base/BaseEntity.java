package com.seltadex.base;

/** Common base of the user, post, product, store and feedback entities. */
public class BaseEntity {
}
