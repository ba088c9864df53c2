/*
 * A Bmob object subclass with no fields or methods of its own.
 */
package com.mellenex.bean;

import cn.bmob.v3.BmobObject;

public class PushMessage extends BmobObject {
}
