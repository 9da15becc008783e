// Stand-in for xUtils 2 ResponseInfo: the answer handed to onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
