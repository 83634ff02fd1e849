/*
 * A mutable holder whose weak reference can be swapped or cleared.
 */
package com.velvovik.internal

import java.lang.ref.WeakReference

class WeakRefHolder<T>(@JvmField var ref: WeakReference<T>?)
