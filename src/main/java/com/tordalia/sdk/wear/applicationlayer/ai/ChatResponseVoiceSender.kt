/*
 * Reads a file in chunks on a background thread and sends each chunk to the wear device as a
 * content packet, then sends a completion packet at end of file. start stores the settings and
 * launches a fresh CacheTx, cancelling any previous one. bufferControl records controlMethod and
 * adjustFrameSize under controlLock. After each packet the thread reads them to choose one of
 * three paths: enlarge the next chunk (0x01), wait an extra time first (0x02), or keep normal
 * pacing. Every pacing wait goes through waitFlashResult on flashResultLock, so bufferControl and
 * cancel can end it early.
 */
package com.tordalia.sdk.wear.applicationlayer.ai

import com.realsil.sdk.core.base.BaseThread
import com.realsil.sdk.core.logger.ZLogger
import com.tordalia.sdk.wear.WearManager
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.TimeUnit

class ChatResponseVoiceSender {
    private var wearManager: WearManager? = null
    private var framesPerPacket: Int = 3
    private var packetIntervalNs: Long = 24L
    private var aborted = false
    private var messageId: Byte = 0x00
    /**
     * Extra frames reported by bufferControl; zero means the next chunk uses the standard size and
     * no extra delay.
     */
    private var adjustFrameSize = 0

    private var controlMethod = 0x00.toByte()
    private val controlLock = Object()

    private val flashResultLock = Object()

    /**
     * Must be set by start before the thread runs, since CacheTx opens it at the top of run.
     */
    private lateinit var srcFile: File
    private var cacheTx: CacheTx? = null

    fun start(
        wearManager: WearManager?, messageId: Byte, framesPerPacket: Int,
        packetInterval: Long, intervalStepPercent: Int, srcFile: File
    ) {
        this.wearManager = wearManager
        this.messageId = messageId
        this.framesPerPacket = framesPerPacket
        packetIntervalNs = packetInterval * 1000 * 1000
        adjustFrameSize = 0
        this.srcFile = srcFile
        aborted = false

        ZLogger.d(
            "start ChatResponseVoiceSender: framesPerPacket=" + framesPerPacket
                    + ", packetInterval=" + packetInterval
                    + ", intervalStepPercent=" + intervalStepPercent
        )
        if (null != cacheTx) {
            cacheTx!!.cancel(true)
        }
        CacheTx().also {
            cacheTx = it
        }.start()
    }

    /**
     * 0x01 and any other method wake the thread from a pacing wait so the change takes effect at
     * once; 0x02 leaves a running wait alone.
     */
    fun bufferControl(method: Byte, frameNumber: Int) {
        synchronized(controlLock) {
            controlMethod = method
            if (method.toInt() == 0x01) {
                adjustFrameSize = frameNumber
                dispatchFlashResult()
            } else if (method.toInt() == 0x02) {
                adjustFrameSize = frameNumber
            } else {
                adjustFrameSize = 0
                dispatchFlashResult()
            }
            ZLogger.v(
                "voiceSender, update controlMethod=" + this.controlMethod
                        + ",  adjustFrameSize=" + adjustFrameSize + ", " + packetIntervalNs + ", "
                        + TimeUnit.NANOSECONDS.toMillis(packetIntervalNs) + " ms"
            )
        }
    }

    fun stop() {
    }

    fun cancel() {
        ZLogger.v("stop sender")
        aborted = true
        // Wakes the thread from a pacing wait so it reaches its aborted check without sitting out
        // the interval.
        dispatchFlashResult()
        if (null != cacheTx) {
            cacheTx!!.cancel(true)
        }
    }

    fun waitFlashResult(waitInterval: Long) {
        if (waitInterval > 0) {
            val ms: Long = TimeUnit.NANOSECONDS.toMillis(waitInterval)
            // Splits the time for Object.wait: 40,500,000 ns gives 40 ms and 500,000 ns. Zero or
            // negative times return at once.
            var remain: Long = waitInterval - ms * 1000 * 1000
            if (remain < 0) {
                remain = 0
            }
            synchronized(flashResultLock) {
                try {
                    ZLogger.v("wait " + ms + " ms(" + waitInterval + " ns), " + remain + " ns")
                    // Ends on timeout or on dispatchFlashResult; an interrupt also ends it and is
                    // ignored.
                    flashResultLock.wait(ms, remain.toInt())
                } catch (e: InterruptedException) {
                }
            }
        }
    }

    fun dispatchFlashResult() {
        synchronized(flashResultLock) { flashResultLock.notifyAll() }
    }

    inner class CacheTx : BaseThread<ByteArray?>() {
        var startNs: Long = System.nanoTime()
        var endNs: Long = System.nanoTime()

        /**
         * Read buffer of framesPerPacket * 60 bytes, 180 for 3 frames; the pacing loop replaces it
         * with the size for the next packet.
         */
        var tempbytes =
            ByteArray(framesPerPacket * 60)
        var inputStream: BufferedInputStream? = null
        var byteread = 0
        lateinit var realSendData: ByteArray

        override fun run() {
            ZLogger.d("CacheTx is running")
            val inputStream =
                BufferedInputStream(FileInputStream(srcFile))
            this.inputStream = inputStream
            startNs = System.nanoTime()
            endNs = System.nanoTime()
            // Each read fills up to the whole buffer, and byteread holds how many bytes came,
            // which can be fewer near end of file.
            while ((inputStream.read(tempbytes)
                    .also { byteread = it }) != -1
            ) {
                // This check runs after a read, so the chunk read when the cancel lands is
                // dropped, not sent.
                if (aborted || isCanceled) {
                    ZLogger.v("sender aborted")
                    break
                }

                startNs = System.nanoTime()
                // Copied to an exact-length array so a short final read does not carry leftover
                // bytes from an earlier, fuller read.
                realSendData = ByteArray(byteread)
                System.arraycopy(tempbytes, 0, realSendData, 0, byteread)
                wearManager?.sendWearCommand(
                    ChatResponseVoiceDataContentPacket(
                        messageId,
                        realSendData
                    )
                )

                endNs = System.nanoTime()
                // Decides what happens before the next read: break goes on to read, and continue
                // checks again after an extra wait.
                while (!aborted && !isCanceled) {
                    if (controlMethod.toInt() == 0x01) {
                        ZLogger.v(
                            "get next frame, controlMethod=" + this@ChatResponseVoiceSender.controlMethod
                                    + ",  adjustFrameSize=" + adjustFrameSize
                        )
                        // The next chunk grows by the extra frames: framesPerPacket 3 and
                        // adjustFrameSize 2 give a 300-byte read, taken with no pacing wait.
                        tempbytes =
                            ByteArray((framesPerPacket + adjustFrameSize) * 60)
                        controlMethod = 0x00
                        adjustFrameSize = 0
                        break
                    } else if (controlMethod.toInt() == 0x02) {
                        val waitInterval: Long
                        synchronized(controlLock) {
                            //delay before get next frame
                            waitInterval = packetIntervalNs * adjustFrameSize / framesPerPacket
                            tempbytes =
                                ByteArray(framesPerPacket * 60)
                            controlMethod = 0x00
                            adjustFrameSize = 0
                        }
                        // Waits without controlLock, so bufferControl can end the wait early.
                        waitFlashResult(waitInterval)
                        // With controlMethod reset, the next pass normally takes the else branch
                        // and still adds the regular pacing wait after this delay.
                        continue
                    } else {
                        tempbytes =
                            ByteArray(framesPerPacket * 60)
                        adjustFrameSize = 0

                        //sleep less time between send
                        val sendTime = endNs - startNs
                        // Waits for the rest of the interval after the last send: a 20 ms interval
                        // and a 3 ms send leave 17 ms. A longer send skips the wait, and a
                        // bufferControl call can end it early.
                        val sleepNs = packetIntervalNs - sendTime
                        waitFlashResult(sleepNs)
                        ZLogger.v(
                            "get next frame, controlMethod=" + this@ChatResponseVoiceSender.controlMethod
                                    + ",  " + adjustFrameSize + "=$" + adjustFrameSize
                        )
                        break
                    }
                }
            }
            // Reached both at end of file and after an abort, so the stream is closed either way
            // before the outcome is reported.
            inputStream.close()
            // End of file counts as completion; cancel() or a restart suppresses the completion
            // packet.
            if (!aborted && !isCanceled) {
                ZLogger.d("CacheTx completed")
                wearManager?.sendWearCommand(ChatResponseVoiceDataCompletePacket(false))
            } else {
                ZLogger.d("CacheTx aborted")
            }
        }
    }
}
