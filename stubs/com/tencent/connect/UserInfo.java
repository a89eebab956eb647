/*
 * Plain stand-in for the QQ client's UserInfo (com.tencent.connect, not served here). The project
 * only declares a field of this type and calls nothing on it.
 */
package com.tencent.connect;

public class UserInfo {
}
