/*
 * Adapts Android's CountDownTimer to report the seconds remaining on each tick, and the finish, to
 * one OnTickInterface; a listener must be set before start() or the !! calls throw.
 */
package com.zalvimex.otp

import android.os.CountDownTimer

import java.util.concurrent.TimeUnit

class MyCountdownTimer(millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    interface OnTickInterface {
        fun onTick(seconds: Long)
        fun onTickFinish()
    }

    var onTickInterface: OnTickInterface? = null
    fun setOnTickListener(onTickInterface: OnTickInterface) {
        this.onTickInterface = onTickInterface
    }

    override fun onFinish() {
        onTickInterface!!.onTickFinish()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Truncates: 9,999 ms left reports 9.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
        onTickInterface!!.onTick(seconds)
    }
}
