/*
 * A generic result callback: success delivers a list of T, and fail signals that the request
 * failed.
 */
package com.ixvirex.mjpet.interfaces;

import java.util.List;

public interface RequestCallBack<T> {

    void success(List<T> list);

    void fail();
}
