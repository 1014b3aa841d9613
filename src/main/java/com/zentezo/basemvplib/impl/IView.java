/*
 * A marker interface with no members for view types to implement.
 */
package com.zentezo.basemvplib.impl;

public interface IView {
}
