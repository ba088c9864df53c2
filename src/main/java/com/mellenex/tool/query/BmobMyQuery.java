/*
 * Generic subclass of the raw BmobQuery that adds no members of its own.
 */
package com.mellenex.tool.query;

import cn.bmob.v3.BmobQuery;

public class BmobMyQuery<T> extends BmobQuery{
}
