// Stand-in for the QQ SDK: the error reported to an IUiListener.
package com.tencent.tauth;

public class UiError {
}
