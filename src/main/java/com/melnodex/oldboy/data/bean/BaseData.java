package com.melnodex.oldboy.data.bean;

import java.io.Serializable;

/**
 * Common base type of the data items a list adapter can bind.
 */
public abstract class BaseData implements Serializable {
}
