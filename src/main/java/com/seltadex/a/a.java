package com.seltadex.a;

/** Common base of the user and post entities (User, UserMsg). */
public class a {
}
