package com.garvedex.secure.apps

import c.e.b.a.a.q.b
import c.e.b.a.a.q.c_2

object NoOpPatternListener : c_2 {
    override fun a(status: b?) {
        //empty
    }
}
