package com.velvovik.internal

import java.lang.ref.WeakReference

class WeakRefHolder(@JvmField var ref: WeakReference<*>?)
