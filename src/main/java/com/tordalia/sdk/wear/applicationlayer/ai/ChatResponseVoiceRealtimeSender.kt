/*
 * Sends byte arrays handed in by the caller to the wear device as content packets, one by one on a
 * background thread, with pacing the device can adjust. start stores the settings and launches a
 * fresh CacheTx, cancelling any previous one. send queues data into it, and stop queues a one-byte
 * end marker after which the thread sends a completion packet. bufferControl sets controlMethod
 * and socBuffer under controlLock, and processData reads them to send at once, wait first, or pace
 * normally. Waits block on flashResultLock, so bufferControl and cancel can end them early through
 * dispatchFlashResult.
 */
package com.tordalia.sdk.wear.applicationlayer.ai

import com.realsil.sdk.core.base.BaseThread
import com.realsil.sdk.core.logger.ZLogger
import com.tordalia.sdk.wear.WearManager
import java.util.concurrent.TimeUnit

class ChatResponseVoiceRealtimeSender {
    private var wearManager: WearManager? = null
    /**
     * socBuffer is counted in these units and falls back to this value whenever control returns to
     * normal.
     */
    private var framesPerPacket: Int = 3
    private var packetIntervalNs: Long = 24L
    private var aborted = false
    private var messageId: Byte = 0x00
    /**
     * Frames the device can still take. Above framesPerPacket it lets packets go out unpaced
     * (0x01) or sets how long to wait (0x02).
     */
    private var socBuffer = framesPerPacket

    /**
     * Holds 0x01, 0x02 or another value from bufferControl; processData resets it to 0x00 once it
     * has been acted on.
     */
    private var controlMethod: Byte = 0x00
    private val controlLock = Object()

    private val flashResultLock = Object()

    private var cacheTx: CacheTx? = null

    fun start(
        wearManager: WearManager?, messageId: Byte, framesPerPacket: Int,
        packetInterval: Long, intervalStepPercent: Int
    ) {
        this.wearManager = wearManager
        this.messageId = messageId
        this.framesPerPacket = framesPerPacket
        // The argument is in milliseconds, so 20 becomes 20,000,000 ns.
        packetIntervalNs = packetInterval * 1000 * 1000
        socBuffer = framesPerPacket
        aborted = false

        ZLogger.d(
            "start ChatResponseVoiceSender: framesPerPacket=" + framesPerPacket
                    + ", packetInterval=" + packetInterval
                    + ", intervalStepPercent=" + intervalStepPercent
        )
        // The old thread is cancelled before the new one takes over cacheTx, so later send calls
        // reach only the new thread's queue.
        if (null != cacheTx) {
            cacheTx!!.cancel(true)
        }
        val cacheTx = CacheTx()
        this.cacheTx = cacheTx
        cacheTx.start()
    }

    fun send(data: ByteArray) {
        // After cancel, data is dropped with a warning until start clears aborted again.
        if (aborted) {
            ZLogger.w("sender has already aborted")
            return
        }
        if (null != cacheTx) {
            cacheTx!!.addQueue(data)
        }
    }

    fun bufferControl(method: Byte, frameNumber: Int) {
        synchronized(controlLock) {
            controlMethod = method
            if (method.toInt() == 0x01) {
                // With frameNumber 6 and framesPerPacket 3, socBuffer becomes 9, so processData
                // sends three packets with no sleep before pacing resumes.
                socBuffer = framesPerPacket + frameNumber
                // Wakes any wait in progress in waitFlashResult so the unpaced sending starts at
                // once.
                dispatchFlashResult()
            } else if (method.toInt() == 0x02) {
                // No wake-up here: processData computes the delay from this socBuffer when it
                // handles its next packet.
                socBuffer = framesPerPacket + frameNumber
            } else {
                socBuffer = framesPerPacket
                dispatchFlashResult()
            }
            ZLogger.v(
                "voiceSender, update controlMethod=" + this.controlMethod
                        + ",  socBuffer=" + socBuffer + ", " + packetIntervalNs + ", "
                        + TimeUnit.NANOSECONDS.toMillis(packetIntervalNs) + " ms"
            )
        }
    }

    fun stop() {
        // CacheTx treats any one-byte array as the end marker, so a one-byte chunk passed to send
        // ends the stream the same way.
        send(byteArrayOf(0))
    }

    fun cancel() {
        ZLogger.v("stop sender")
        aborted = true
        // Wakes the thread if it is blocked in waitFlashResult so it does not sit out the rest of
        // the wait.
        dispatchFlashResult()
        if (null != cacheTx) {
            cacheTx!!.cancel(true)
        }
    }

    fun waitFlashResult(waitInterval: Long) {
        if (waitInterval > 0) {
            // Object.wait takes milliseconds plus a nanosecond part, so 40,500,000 ns splits into
            // 40 ms and 500,000 ns.
            val ms: Long = TimeUnit.NANOSECONDS.toMillis(waitInterval)
            var remain: Long = waitInterval - ms * 1000 * 1000
            if (remain < 0) {
                remain = 0
            }
            synchronized(flashResultLock) {
                try {
                    ZLogger.v(
                        "buffer busy, wait " + ms + " ms(" + waitInterval + " ns), "
                                + remain + " ns"
                    )
                    // Returns on timeout or when dispatchFlashResult notifies; an interrupt also
                    // ends it and is ignored.
                    flashResultLock.wait(ms, remain.toInt())
                } catch (e: InterruptedException) {
                }
            }
        } else {
            ZLogger.v("timeout, no need to sleep")
        }
    }

    fun dispatchFlashResult() {
        synchronized(flashResultLock) { flashResultLock.notifyAll() }
    }

    inner class CacheTx : BaseThread<ByteArray?>() {
        var startNs: Long = System.nanoTime()
        var endNs: Long = System.nanoTime()

        override fun run() {
            ZLogger.d("CacheTx is running")
            startNs = System.nanoTime()
            endNs = System.nanoTime()
            // Ends on interrupt, on cancel, or when the end marker arrives; null items from take
            // are skipped.
            while (!Thread.currentThread().isInterrupted && !isCanceled) {
                val data = take()
                if (null == data) {
                    continue
                }

                // a single-byte packet marks the end of the stream
                if (data.size == 1) {
                    break
                }

                processData(data)
            }
            // Completion is reported only after the end marker, not after cancel() or a restart.
            if (!aborted && !isCanceled) {
                ZLogger.d("CacheTx completed")
                wearManager?.sendWearCommand(ChatResponseVoiceDataCompletePacket(false))
            } else {
                ZLogger.d("CacheTx aborted")
            }
        }

        private fun processData(data: ByteArray) {
            ZLogger.v("processData, controlMethod=" + this@ChatResponseVoiceRealtimeSender.controlMethod + ",  socBuffer=" + socBuffer)
            // bufferControl sets controlMethod on another thread, and each packet reads it once to
            // choose its branch.
            if (this@ChatResponseVoiceRealtimeSender.controlMethod.toInt() == 0x01) {
                synchronized(this@ChatResponseVoiceRealtimeSender.controlLock) {
                    // send packet directly
                    socBuffer = (socBuffer - framesPerPacket)
                    if (socBuffer <= 0) {
                        this@ChatResponseVoiceRealtimeSender.controlMethod = 0x00
                        socBuffer = framesPerPacket
                    }
                }
                sendPacket(data, false)
            } else if (this@ChatResponseVoiceRealtimeSender.controlMethod.toInt() == 0x02) {
                //delay before send
                val waitInterval: Long = packetIntervalNs * socBuffer / framesPerPacket
                synchronized(this@ChatResponseVoiceRealtimeSender.controlLock) {
                    // Reset before waiting so the retry below uses normal pacing, unless
                    // bufferControl sets 0x01 or another value meanwhile, which also ends the wait
                    // early.
                    this@ChatResponseVoiceRealtimeSender.controlMethod = 0x00
                    socBuffer = framesPerPacket
                }
                waitFlashResult(waitInterval)
                processData(data)
            } else {
                sendPacket(data, true)
            }
        }

        private fun sendPacket(sendData: ByteArray, sleep: Boolean) {
            // Only the sendWearCommand call is timed.
            startNs = System.nanoTime()
            wearManager?.sendWearCommand(ChatResponseVoiceDataContentPacket(messageId, sendData))
            endNs = System.nanoTime()
            if (sleep) {
                //sleep less time between send
                val sendTime = endNs - startNs
                val sendTime2Ms: Long = TimeUnit.NANOSECONDS.toMillis(sendTime)
                // Sleeps for what is left of the interval: a 20 ms interval and a 3 ms send leave
                // 17 ms. A send longer than the interval gets no sleep.
                val sleepNs = packetIntervalNs - sendTime
                if (sleepNs > 0) {
                    val millis: Long = TimeUnit.NANOSECONDS.toMillis(sleepNs)
                    var nanos = sleepNs - millis * 1000 * 1000
                    if (nanos < 0) {
                        nanos = 0
                    }
                    try {
                        ZLogger.v(
                            "took " + sendTime2Ms + " ms(" + sendTime + " ns)" + ", wait "
                                    + millis + " ms(" + sleepNs + " ns), " + nanos + " ns"
                        )
                        Thread.sleep(millis, nanos.toInt())
                    } catch (e: InterruptedException) {
                    }
                }
            }
        }
    }
}
