/*
 * Converts between Kotlin strings and UTF-8 bytes and checks that bytes are valid UTF-8. Each
 * conversion has two paths, chosen by the instance's mode: mode 0 indexes arrays directly, and any
 * other mode goes through UnsafeAccess or the platform charset. findInvalidUtf8 can be called
 * again and again over consecutive chunks by passing each returned state into the next call: 0
 * means valid so far, -1 means invalid, and any other value is a sequence still waiting for bytes.
 * The companion holds unrelated static helpers: Android permission, receiver, color and TextView
 * shims, packed two-float vector math, continuation resumption, asset JSON loading and small
 * collection utilities.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Matrix
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Process
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.InputType
import android.text.TextUtils
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.ActionMode
import android.view.View
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.gson.Gson

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.ArrayList
import java.util.Arrays
import java.util.HashSet
import java.util.Random

import org.json.JSONException
import org.json.JSONObject

/**
 * mode selects the algorithm in every instance method: 0 takes the plain-array path and any other
 * value takes the UnsafeAccess or charset path. It is fixed at construction, so one instance
 * always uses the same path.
 */
class MiscUtils(@JvmField val mode: Int) {

    /**
     * Decodes size bytes starting at offset into a String. In mode 0, a negative offset or size,
     * or a window that runs past the array, makes the OR in the bounds check negative;
     * ErrorHelper.failFormatted is then called, and null is returned only if that call comes back.
     * A char array of length size is always big enough, because a 1-, 2- or 3-byte sequence yields
     * one char and a 4-byte sequence yields two. A lead byte whose sequence runs past the window
     * throws InvalidDataException.
     */
    @Throws(InvalidDataException::class)
    fun decodeUtf8(offset: Int, bytes: ByteArray, size: Int): String? {
        when (mode) {
            0 -> {
                var i = offset
                val j = offset + size
                return if ((offset or size or (bytes.size - offset - size)) >= 0) {
                    val sb = CharArray(size)
                    var outIndex = 0

                    // Fast path: copies the leading run of ASCII bytes, which are non-negative as
                    // signed bytes, without any dispatch on sequence length.
                    while (i < j) {
                        val b = bytes[i]
                        if (b < 0) break
                        i++
                        sb[outIndex++] = b.toInt().toChar()
                    }

                    // Signed ranges of the lead byte pick the sequence length: 0 and up is ASCII,
                    // below -32 (0xE0) starts two bytes, below -16 (0xF0) starts three, and the
                    // rest start four. After an ASCII byte, the inner loop keeps copying ASCII
                    // without going back through the dispatch.
                    while (i < j) {
                        val b1 = bytes[i++]
                        if (b1 >= 0) {
                            sb[outIndex++] = b1.toInt().toChar()
                            while (i < j) {
                                val b0 = bytes[i]
                                if (b0 < 0) break
                                i++
                                sb[outIndex++] = b0.toInt().toChar()
                            }
                        } else if (b1 < -32.toByte()) {
                            // These checks only make sure that the continuation bytes lie inside
                            // the window. The Utf8Decoding handlers receive the raw bytes and the
                            // output slot.
                            if (i >= j) throw InvalidDataException.invalidUtf8()
                            Utf8Decoding.handleTwoBytes(b1, bytes[i++], sb, outIndex++)
                        } else if (b1 < -16.toByte()) {
                            if (i >= j - 1) throw InvalidDataException.invalidUtf8()
                            Utf8Decoding.handleThreeBytes(b1, bytes[i++], bytes[i++], sb, outIndex++)
                        } else {
                            if (i >= j - 2) throw InvalidDataException.invalidUtf8()
                            // A four-byte sequence writes a surrogate pair, so outIndex advances
                            // by two here instead of by the post-increment used in the shorter
                            // cases.
                            Utf8Decoding.handleFourBytes(b1, bytes[i++], bytes[i++], bytes[i++], sb, outIndex)
                            outIndex += 2
                        }
                    }
                    String(sb, 0, outIndex)
                } else {
                    ErrorHelper.failFormatted("buffer length=%d, index=%d, size=%d", arrayOf<Any?>(bytes.size, offset, size))
                    null
                }
            }
            else -> {
                // Other modes let the platform decoder do the work, and it replaces malformed
                // input with U+FFFD instead of failing.
                val charset: Charset = TextCharsets.utf8
                val str = String(bytes, offset, size, charset)
                // A U+FFFD may be genuine input, so the string is re-encoded and compared with the
                // original window. Example: the bytes EF BF BD decode to U+FFFD and re-encode
                // identically, so they are kept. A lone FF byte also becomes U+FFFD but re-encodes
                // as EF BF BD, which differs, so InvalidDataException is thrown. The contains test
                // avoids the re-encode for most input.
                if (str.contains("\uFFFD") && !Arrays.equals(str.toByteArray(charset), Arrays.copyOfRange(bytes, offset, offset + size))) {
                    throw InvalidDataException.invalidUtf8()
                }
                return str
            }
        }
    }

    /**
     * Encodes s as UTF-8 into bytes, starting at offset and never writing past offset + size, and
     * returns the index just after the last byte written. A plain ASCII string is handled by the
     * first loop alone. At the first char of 0x80 or above, or when room runs out, the general
     * loop takes over from the same index. A lone surrogate throws SurrogateException. A char that
     * does not fit goes to ErrorHelper.failWriting in mode 0 and throws
     * ArrayIndexOutOfBoundsException in other modes.
     */
    fun appendElement(s: String, bytes: ByteArray, offset: Int, size: Int): Int {
        when (mode) {
            0 -> {
                val length = s.length
                val limit = size + offset
                var index = 0
                while (index < length) {
                    val pos = index + offset
                    if (pos >= limit) break
                    val ch = s[index]
                    if (ch.code >= 0x80) break
                    bytes[pos] = ch.code.toByte()
                    index++
                }
                var pos: Int
                // If every char was ASCII and fit, the end position is simply offset plus the
                // length, and no further loop is needed.
                if (index == length) {
                    pos = offset + length
                } else {
                    pos = offset + index
                    while (index < length) {
                        val ch = s[index]
                        if (ch.code < 0x80 && pos < limit) {
                            bytes[pos] = ch.code.toByte()
                            pos++
                        } else if (ch.code < 0x800 && pos <= limit - 2) {
                            val next = pos + 1
                            // The low 8 bits of 0x3c0 are 0xC0, so after toByte this is 0xC0 |
                            // (code >> 6). Example: 'é' (U+00E9) is written as 0xC3 then 0xA9.
                            bytes[pos] = (ch.code ushr 6 or 0x3c0).toByte()
                            pos += 2
                            bytes[next] = (ch.code and 0x3f or 0x80).toByte()
                        } else {
                            // Chars land here if they are surrogates, or if they need three bytes
                            // but fewer than three bytes of room remain. With four bytes of room,
                            // a valid high/low pair is combined into one code point and written as
                            // four bytes, consuming both chars.
                            if (ch.code >= 0xd800 && 0xdfff >= ch.code || pos > limit - 3) {
                                if (pos <= limit - 4) {
                                    val nextIndex = index + 1
                                    if (nextIndex != s.length) {
                                        val low = s[nextIndex]
                                        if (Character.isSurrogatePair(ch, low)) {
                                            val codePoint = Character.toCodePoint(ch, low)
                                            // Example: U+1F600, the pair D83D DE00, is written as
                                            // F0 9F 98 80. Each continuation byte keeps six bits
                                            // and sets the 0x80 marker.
                                            bytes[pos] = (codePoint ushr 18 or 0xf0).toByte()
                                            bytes[pos + 1] = (codePoint ushr 12 and 0x3f or 0x80).toByte()
                                            val last = pos + 3
                                            bytes[pos + 2] = (codePoint ushr 6 and 0x3f or 0x80).toByte()
                                            pos += 4
                                            bytes[last] = (codePoint and 0x3f or 0x80).toByte()
                                            index = nextIndex + 1
                                            continue
                                        }
                                        index = nextIndex
                                    }
                                    throw SurrogateException(--index, length)
                                }
                                // With fewer than four bytes of room, a surrogate without its
                                // partner is reported as such first; otherwise the failure is lack
                                // of space.
                                if (0xd800 <= ch.code && ch.code <= 0xdfff) {
                                    val nextIndex = index + 1
                                    if (nextIndex == s.length || !Character.isSurrogatePair(ch, s[nextIndex])) {
                                        throw SurrogateException(index, length)
                                    }
                                }
                                ErrorHelper.failWriting(ch, pos)
                                return 0
                            }
                            // The low 8 bits of 0x1e0 are 0xE0, so this is the three-byte lead
                            // 0xE0 | (code >> 12). Example: '€' (U+20AC) is written as E2 82 AC.
                            bytes[pos] = (ch.code ushr 12 or 0x1e0).toByte()
                            val last = pos + 2
                            bytes[pos + 1] = (ch.code ushr 6 and 0x3f or 0x80).toByte()
                            pos += 3
                            bytes[last] = (ch.code and 0x3f or 0x80).toByte()
                        }
                        index++
                    }
                }
                return pos
            }
            else -> {
                // In other modes the window is checked before any write. Every char needs at least
                // one byte, so a string longer than size can never fit, and a window that ends
                // past the array is rejected up front.
                var address = offset.toLong()
                val limit = size + address
                var length = s.length
                if (length > size || bytes.size - size < offset) {
                    throw ArrayIndexOutOfBoundsException("Failed writing " + s[--length] + " at index " + (offset + size))
                }
                var index = 0
                while (index < length) {
                    val ch = s[index]
                    if (ch.code >= 0x80) break
                    UnsafeAccess.putByte(bytes, address, ch.code.toByte())
                    index++
                    address += 1L
                }
                if (index != length) {
                    while (index < length) {
                        val ch = s[index]
                        if (ch.code < 0x80 && address < limit) {
                            UnsafeAccess.putByte(bytes, address, ch.code.toByte())
                            address += 1L
                        } else {
                            val current: Int
                            // current remembers the char index so that the shared index++ at the
                            // bottom advances correctly after index was moved for a surrogate
                            // look-ahead.
                            if (ch.code < 0x800 && address <= limit - 2L) {
                                current = index
                                val next = address + 1L
                                UnsafeAccess.putByte(bytes, address, (ch.code ushr 6 or 0x3c0).toByte())
                                address += 2L
                                UnsafeAccess.putByte(bytes, next, (ch.code and 0x3f or 0x80).toByte())
                            } else {
                                current = index
                                if (ch.code >= 0xd800 && 0xdfff >= ch.code || address > limit - 3L) {
                                    // This pair handling matches mode 0: both surrogate chars are
                                    // consumed, and index is stepped past the low one before
                                    // continuing.
                                    if (address <= limit - 4L) {
                                        index = current + 1
                                        if (index != length) {
                                            val low = s[index]
                                            if (Character.isSurrogatePair(ch, low)) {
                                                val codePoint = Character.toCodePoint(ch, low)
                                                UnsafeAccess.putByte(bytes, address, (codePoint ushr 18 or 0xf0).toByte())
                                                UnsafeAccess.putByte(bytes, address + 1L, (codePoint ushr 12 and 0x3f or 0x80).toByte())
                                                val last = address + 3L
                                                UnsafeAccess.putByte(bytes, address + 2L, (codePoint ushr 6 and 0x3f or 0x80).toByte())
                                                address += 4L
                                                UnsafeAccess.putByte(bytes, last, (codePoint and 0x3f or 0x80).toByte())
                                                index++
                                                continue
                                            }
                                        } else {
                                            index = current
                                        }
                                        throw SurrogateException(--index, length)
                                    }
                                    if (0xd800 <= ch.code && ch.code <= 0xdfff) {
                                        val next = current + 1
                                        if (next == length || !Character.isSurrogatePair(ch, s[next])) {
                                            throw SurrogateException(current, length)
                                        }
                                    }
                                    throw ArrayIndexOutOfBoundsException("Failed writing " + ch + " at index " + address)
                                }
                                UnsafeAccess.putByte(bytes, address, (ch.code ushr 12 or 0x1e0).toByte())
                                val last = address + 2L
                                UnsafeAccess.putByte(bytes, address + 1L, (ch.code ushr 6 and 0x3f or 0x80).toByte())
                                address += 3L
                                UnsafeAccess.putByte(bytes, last, (ch.code and 0x3f or 0x80).toByte())
                            }
                            // Restores index for the two- and three-byte cases before the common
                            // increment.
                            index = current
                        }
                        index++
                    }
                }
                // address starts at offset and grows by one per byte written, so it converts
                // straight back to the end index.
                return address.toInt()
            }
        }
    }

    /**
     * True only when the window from offset to limit is complete, valid UTF-8. A fresh state of 0
     * is passed in, and any pending result (nonzero and not -1) counts as not valid, the same as
     * -1.
     */
    fun isValidUtf8(offset: Int, bytes: ByteArray, limit: Int): Boolean {
        return findInvalidUtf8(0, bytes, offset, limit) == 0
    }

    /**
     * Scans bytes from index up to limit. It returns 0 if every sequence is valid and complete, -1
     * at the first invalid byte, or a nonzero state describing a multi-byte sequence cut off by
     * limit. Passing that state back with the next chunk resumes the sequence. This code reads the
     * lead byte from the state's low 8 bits, a saved second byte from bits 8 to 15 through inv(),
     * and a saved third byte from bits 16 to 23.
     */
    fun findInvalidUtf8(state: Int, bytes: ByteArray, index: Int, limit: Int): Int {
        when (mode) {
            0 -> {
                var pos = index
                // Finish a sequence left incomplete by a previous call
                if (state != 0) {
                    // An empty chunk cannot advance the pending sequence, so the state is returned
                    // unchanged.
                    if (index >= limit) {
                        return state
                    }
                    val first = state.toByte().toInt()
                    if (first < -32) {
                        // Lead bytes below -62 (0xC0 and 0xC1) would encode overlong two-byte
                        // forms. They are rejected here because the main scan returns a trailing
                        // two-byte lead as pending before checking it.
                        if (first < -62) {
                            return -1
                        }
                        val next = index + 1
                        if (bytes[index] > -65) {
                            return -1
                        }
                        pos = next
                    } else if (first < -16) {
                        // A state made only of a sign-extended lead byte has bits 8 to 15 all set,
                        // so inv() gives 0 and the second byte is read from the input instead.
                        // Example: for state -31 (0xFFFFFFE1), (state shr 8).inv() is 0.
                        val stored = (state shr 8).inv().toByte().toInt()
                        val next: Int
                        val second: Int
                        if (stored == 0) {
                            next = index + 1
                            second = bytes[index].toInt()
                            if (next >= limit) {
                                return Utf8Support.pendingTwoBytes(first, second)
                            }
                        } else {
                            second = stored
                            next = pos
                        }
                        // Three-byte rules: the second byte must be a continuation byte (at most
                        // -65, which is 0xBF). After lead -32 (0xE0) it must be at least -96
                        // (0xA0) to exclude overlong forms. After lead -19 (0xED) it must be below
                        // -96 to exclude surrogate code points.
                        if (second > -65 || first == -32 && second < -96 || first == -19 && second >= -96) {
                            return -1
                        }
                        pos = next + 1
                        if (bytes[next] > -65) {
                            return -1
                        }
                    } else {
                        // The saved second byte is decoded the same way as in the three-byte case.
                        // A saved third byte is only read when a second byte was also saved.
                        var second = (state shr 8).inv().toByte().toInt()
                        var next: Int
                        var third: Int
                        if (second == 0) {
                            next = index + 1
                            second = bytes[index].toInt()
                            // If only the second byte is available, the state grows to hold it and
                            // the scan stops.
                            if (next >= limit) {
                                return Utf8Support.pendingTwoBytes(first, second)
                            }
                            third = 0
                        } else {
                            third = (state shr 16).toByte().toInt()
                            next = pos
                        }
                        if (third == 0) {
                            val after = next + 1
                            val value = bytes[next].toInt()
                            if (after >= limit) {
                                return Utf8Support.pendingThreeBytes(first, second, value)
                            }
                            third = value
                            next = after
                        }
                        if (second > -65) {
                            return -1
                        }
                        // Adding 112 maps continuation bytes -128..-65 to -16..47, and first shl
                        // 28 moves the lead's low nibble into the top bits. Shifting the sum right
                        // by 30 gives 0 only for valid lead/second pairs. Example: lead -16 (0xF0)
                        // with second -128 (0x80) sums to -16, which shifts to -1, so the overlong
                        // form is rejected. Lead -12 (0xF4) with second -112 (0x90) sums to
                        // 0x40000000, which shifts to 1, so code points above U+10FFFF are
                        // rejected.
                        second += 112
                        if (((second + (first shl 28)) shr 30) != 0 || third > -65) {
                            return -1
                        }
                        pos = next + 1
                        if (bytes[next] > -65) {
                            return -1
                        }
                    }
                }
                // Skip leading ASCII
                while (pos < limit && bytes[pos] >= 0) {
                    pos++
                }
                if (pos < limit) {
                    while (pos < limit) {
                        val next = pos + 1
                        val b = bytes[pos].toInt()
                        if (b < 0) {
                            if (b < -32) {
                                // A two-byte lead that is the last byte is returned as the pending
                                // state. Because it is below -32, it can never be mistaken for 0
                                // or -1. Its overlong check is left to the resumed call.
                                if (next >= limit) {
                                    return b
                                }
                                if (b < -62) {
                                    return -1
                                }
                                pos += 2
                                if (bytes[next] > -65) {
                                    return -1
                                }
                            } else if (b < -16) {
                                // When a three-byte lead lacks one or both of its following bytes,
                                // the rest of the window is packed into a pending state, starting
                                // from the position after the lead.
                                if (next >= limit - 1) {
                                    return Utf8Support.pendingFromArray(next, bytes, limit)
                                }
                                val third = pos + 2
                                val second = bytes[next].toInt()
                                if (second > -65 || b == -32 && second < -96 || b == -19 && second >= -96) {
                                    return -1
                                }
                                pos += 3
                                if (bytes[third] > -65) {
                                    return -1
                                }
                            } else {
                                if (next >= limit - 2) {
                                    return Utf8Support.pendingFromArray(next, bytes, limit)
                                }
                                val third = pos + 2
                                var second = bytes[next].toInt()
                                if (second > -65) {
                                    return -1
                                }
                                second += 112
                                // This is the same sum-and-shift check of the lead and second byte
                                // as in the resumed four-byte case.
                                if (((second + (b shl 28)) shr 30) != 0) {
                                    return -1
                                }
                                val fourth = pos + 3
                                if (bytes[third] > -65) {
                                    return -1
                                }
                                pos += 4
                                if (bytes[fourth] > -65) {
                                    return -1
                                }
                            }
                        } else {
                            pos = next
                        }
                    }
                    return 0
                }
                return 0
            }
            else -> {
                // The same negative-OR test as in decodeUtf8 rejects a negative index or limit,
                // and a limit past the array end. failFormatted is then called, and 0 is returned
                // only if that call comes back.
                if ((index or limit or (bytes.size - limit)) >= 0) {
                    var address = index.toLong()
                    val end = limit.toLong()
                    // Finish a sequence left incomplete by a previous call
                    if (state != 0) {
                        if (address >= end) {
                            return state
                        }
                        val first = state.toByte().toInt()
                        val next: Long
                        if (first < -32) {
                            if (first < -62) {
                                return -1
                            }
                            next = address + 1L
                            if (UnsafeAccess.getByte(bytes, address) > -65) {
                                return -1
                            }
                        } else if (first < -16) {
                            var second = (state shr 8).inv().toByte().toInt()
                            if (second == 0) {
                                val after = address + 1L
                                second = UnsafeAccess.getByte(bytes, address).toInt()
                                if (after >= end) {
                                    return Utf8Support.pendingTwoBytes(first, second)
                                }
                                address = after
                            }
                            if (second > -65 || first == -32 && second < -96 || first == -19 && second >= -96) {
                                return -1
                            }
                            next = address + 1L
                            if (UnsafeAccess.getByte(bytes, address) > -65) {
                                return -1
                            }
                        } else {
                            var second = (state shr 8).inv().toByte().toInt()
                            var third: Int
                            if (second == 0) {
                                val after = address + 1L
                                second = UnsafeAccess.getByte(bytes, address).toInt()
                                if (after >= end) {
                                    return Utf8Support.pendingTwoBytes(first, second)
                                }
                                address = after
                                third = 0
                            } else {
                                third = (state shr 16).toByte().toInt()
                            }
                            if (third == 0) {
                                val after = address + 1L
                                third = UnsafeAccess.getByte(bytes, address).toInt()
                                if (after >= end) {
                                    return Utf8Support.pendingThreeBytes(first, second, third)
                                }
                                address = after
                            }
                            if (second > -65) {
                                return -1
                            }
                            second += 112
                            if (((second + (first shl 28)) shr 30) != 0 || third > -65) {
                                return -1
                            }
                            next = address + 1L
                            if (UnsafeAccess.getByte(bytes, address) > -65) {
                                return -1
                            }
                        }
                        address = next
                    }
                    // remaining is the number of bytes left after any resumed sequence. Windows
                    // shorter than 16 bytes skip the word-at-a-time ASCII scan.
                    val remaining = (end - address).toInt()
                    var asciiCount: Int
                    if (remaining >= 16) {
                        // alignment is the number of single bytes to check before the position
                        // reaches a multiple of 8, from 1 to 8. Example: at position 13, 8 - 5 = 3
                        // single bytes are checked before the scan switches to 8-byte words at 16.
                        val alignment = 8 - (address.toInt() and 7)
                        var scanAt = address
                        asciiCount = 0
                        scan@ while (true) {
                            if (asciiCount >= alignment) {
                                var wordStart = scanAt
                                while (true) {
                                    val nextCount = asciiCount + 8
                                    // Whole words are read only while a full 8 bytes remain; the
                                    // tail is finished byte by byte.
                                    if (nextCount > remaining) {
                                        wordStart = scanAt
                                        break
                                    }
                                    val base = UnsafeAccess.byteArrayBaseOffset
                                    wordStart = scanAt
                                    // high bit of every byte (0x8080808080808080)
                                    if ((UnsafeAccess.memory.getLong(base + wordStart, bytes) and -0x7f7f7f7f7f7f7f80L) != 0L) {
                                        break
                                    }
                                    scanAt = wordStart + 8L
                                    asciiCount = nextCount
                                }
                                // The probe walks from the word that held a non-ASCII byte, or
                                // from the tail. If it reaches the end without meeting a negative
                                // byte, the whole window was ASCII.
                                var probe = wordStart
                                while (asciiCount < remaining) {
                                    val after = probe + 1L
                                    if (UnsafeAccess.getByte(bytes, probe) < 0) {
                                        break@scan
                                    }
                                    asciiCount++
                                    probe = after
                                }
                                asciiCount = remaining
                                break
                            }
                            val after = scanAt + 1L
                            if (UnsafeAccess.getByte(bytes, scanAt) < 0) {
                                break
                            }
                            asciiCount++
                            scanAt = after
                        }
                    } else {
                        asciiCount = 0
                    }
                    // left counts unread bytes. The inner loop consumes ASCII bytes. On a negative
                    // byte it moves cursor past that byte but keeps it in left, so rest is the
                    // number of bytes after the lead.
                    var left = remaining - asciiCount
                    var cursor = address + asciiCount
                    while (true) {
                        var b = 0
                        while (left > 0) {
                            val after = cursor + 1L
                            b = UnsafeAccess.getByte(bytes, cursor).toInt()
                            if (b < 0) {
                                cursor = after
                                break
                            }
                            left--
                            cursor = after
                        }
                        if (left == 0) {
                            return 0
                        }
                        val rest = left - 1
                        // A two-byte lead at the very end becomes the pending state. A lead below
                        // -62 breaks out of the loop, which means invalid.
                        if (b < -32) {
                            if (rest == 0) {
                                return b
                            }
                            left -= 2
                            if (b >= -62) {
                                val after = cursor + 1L
                                if (UnsafeAccess.getByte(bytes, cursor) > -65) {
                                    break
                                }
                                cursor = after
                                continue
                            }
                            break
                        }
                        if (b < -16) {
                            // A lead with too few bytes after it is turned into a pending state by
                            // incompleteStateAt rather than being treated as invalid.
                            if (rest < 2) {
                                return incompleteStateAt(cursor, bytes, b, rest)
                            }
                            left -= 3
                            val after = cursor + 1L
                            val second = UnsafeAccess.getByte(bytes, cursor).toInt()
                            if (second <= -65 && (b != -32 || second >= -96) && (b != -19 || second < -96)) {
                                cursor += 2L
                                if (UnsafeAccess.getByte(bytes, after) > -65) {
                                    break
                                }
                                continue
                            }
                            break
                        }
                        if (rest < 3) {
                            return incompleteStateAt(cursor, bytes, b, rest)
                        }
                        left -= 4
                        val after = cursor + 1L
                        var second = UnsafeAccess.getByte(bytes, cursor).toInt()
                        if (second > -65) {
                            break
                        }
                        second += 112
                        if (((second + (b shl 28)) shr 30) != 0) {
                            break
                        }
                        val third = cursor + 2L
                        if (UnsafeAccess.getByte(bytes, after) > -65) {
                            break
                        }
                        cursor += 3L
                        if (UnsafeAccess.getByte(bytes, third) > -65) {
                            break
                        }
                    }
                    // Every break out of the scanning loop means an invalid sequence.
                    return -1
                }
                ErrorHelper.failFormatted("Array length=%d, index=%d, limit=%d", arrayOf<Any?>(bytes.size, index, limit))
                return 0
            }
        }
    }

    /**
     * Static state and helpers that do not depend on an instance's mode.
     */
    companion object {
        @JvmField
        @Volatile
        var _primaryScope: SharedInstance? = null
        @JvmField
        @Volatile
        var _ioScope: SharedInstance? = null
        @JvmField
        @Volatile
        var _defaultScope: SharedInstance? = null
        @JvmField
        @Volatile
        var _mainScope: SharedInstance? = null
        @JvmField
        @Volatile
        var _unconfinedScope: SharedInstance? = null
        @JvmField
        @Volatile
        var _ioDispatcher: SharedInstance? = null

        @JvmField
        var pendingItems: ArrayList<Any?>? = null
        /**
         * Cache for loadDailyImages: null means not loaded yet, or that the last load hit
         * malformed JSON.
         */
        @JvmField
        var dailyImages: ArrayList<String?>? = null
        @JvmField
        val sharedPool: FlowConfig = FlowConfig(2)
        @JvmField
        val prevCoin: Any = Any()

        // Reflection fields
        @JvmField
        var sMessageField: Method? = null
        @JvmField
        var sReflectionOk: Boolean = false

        /**
         * Reads the asset named name + ".json" as UTF-8 and returns its lines joined without line
         * breaks. Any IOException, such as a missing asset, gives null.
         */
        @JvmStatic
        fun readAssetJson(context: Context, name: String): String? {
            try {
                val builder = StringBuilder()
                val stream = context.assets.open(name + ".json")
                val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                while (true) {
                    val line = reader.readLine() ?: break
                    builder.append(line)
                }
                stream.close()
                return builder.toString()
            } catch (e: IOException) {
                return null
            }
        }

        /**
         * The permission name is built from this package's name, so each app checks its own
         * permission.
         */
        @JvmStatic
        fun getDynamicReceiverPermission(context: Context): String? {
            val permission = context.packageName + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"
            // If the permission is not granted, failWith is called and null is returned only if
            // failWith comes back.
            return if (PermissionCheck.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                permission
            } else {
                StateErrors.failWith("Permission $permission is required by your application to receive broadcasts, please add it to your manifest")
                null
            }
        }

        /**
         * Validates perms and then requests them through PermissionRequester. A null or empty
         * entry stops the request through Failures.invalidArgument. Below API 33, every
         * POST_NOTIFICATIONS entry is dropped, and if no other entry remains, no request is sent.
         * Example: [CAMERA, POST_NOTIFICATIONS] on API 30 sends only [CAMERA].
         */
        @JvmStatic
        fun requestPermissionsCompat(activity: FragmentActivity, perms: Array<String?>, requestCode: Int) {
            // Holds indices rather than names, so repeated POST_NOTIFICATIONS entries are each
            // removed.
            val filteredList = HashSet<Int>()
            for (i in perms.indices) {
                if (TextUtils.isEmpty(perms[i])) {
                    Failures.invalidArgument("Permission request for permissions ${perms.contentToString()} must not contain null or empty values")
                    return
                }
                if (Build.VERSION.SDK_INT < 33) {
                    if (TextUtils.equals(perms[i], "android.permission.POST_NOTIFICATIONS")) {
                        filteredList.add(i)
                    }
                }
            }

            val filteredPerms: Array<String?>
            val filteredSize = filteredList.size
            if (filteredSize > 0) {
                filteredPerms = arrayOfNulls(perms.size - filteredSize)
            } else {
                filteredPerms = perms
            }

            if (filteredSize > 0) {
                // Every entry was filtered out, so there is nothing to ask for and no request is
                // made.
                if (filteredSize == perms.size) return
                var newIndex = 0
                for (oldIndex in perms.indices) {
                    if (!filteredList.contains(oldIndex)) {
                        filteredPerms[newIndex++] = perms[oldIndex]
                    }
                }
            }

            // The activity checks the request code before the request is dispatched.
            activity.validateRequestPermissionsRequestCode(requestCode)
            PermissionRequester.requestPermissions(activity, filteredPerms, requestCode)
        }

        /**
         * Registers receiver with no broadcast permission and no scheduler handler.
         * RECEIVER_EXPORTED is passed through the API 33 or API 26 helper where the release allows
         * it; older releases fall back to the plain four-argument registerReceiver.
         */
        @JvmStatic
        fun registerReceiverCompat(context: Context, receiver: BroadcastReceiver, filter: IntentFilter) {
            if (Build.VERSION.SDK_INT >= 33) {
                ReceiverApi33.registerReceiver(context, receiver, filter, null, null, Context.RECEIVER_EXPORTED)
                return
            }

            if (Build.VERSION.SDK_INT >= 26) {
                ReceiverApi26.registerReceiver(context, receiver, filter, null, null, Context.RECEIVER_EXPORTED)
                return
            }

            context.registerReceiver(receiver, filter, null, null)
        }

        /**
         * Returns a PackageManager permission result for the calling process and user. A null perm
         * goes to Failures.missingValue, and 0 is returned only if that call comes back.
         */
        @JvmStatic
        fun checkSelfPermissionCompat(context: Context, perm: String?): Int {
            if (perm == null) {
                Failures.missingValue("permission must be non-null")
                return 0
            }

            // Below API 33 notification access cannot be requested, so it is answered from whether
            // notifications are enabled.
            if (Build.VERSION.SDK_INT < 33) {
                if (TextUtils.equals("android.permission.POST_NOTIFICATIONS", perm)) {
                    return if (NotificationApi.areEnabled(NotificationHelper(context).manager)) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                }
            }

            return context.checkPermission(perm, Process.myPid(), Process.myUid())
        }

        /**
         * ByteBuffer counterpart of decodeUtf8 in mode 0, with the same ASCII fast path, lead-byte
         * dispatch and truncation errors. It uses absolute get(i), so the buffer's position does
         * not move. Bounds are checked against limit(), and a bad window goes to failFormatted,
         * with null returned only if that call comes back.
         */
        @JvmStatic
        @Throws(InvalidDataException::class)
        fun decodeUtf8Buffer(buffer: ByteBuffer, offset: Int, size: Int): String? {
            if ((offset or size or (buffer.limit() - offset - size)) >= 0) {
                var i = offset
                val end = offset + size
                val chars = CharArray(size)
                var outIndex = 0

                while (i < end) {
                    val b = buffer.get(i)
                    if (b < 0) break
                    i++
                    chars[outIndex++] = b.toInt().toChar()
                }

                while (i < end) {
                    val b1 = buffer.get(i++)
                    if (b1 >= 0) {
                        chars[outIndex++] = b1.toInt().toChar()
                        while (i < end) {
                            val b0 = buffer.get(i)
                            if (b0 < 0) break
                            i++
                            chars[outIndex++] = b0.toInt().toChar()
                        }
                    } else if (b1 < -32) {
                        if (i >= end) throw InvalidDataException.invalidUtf8()
                        Utf8Decoding.handleTwoBytes(b1, buffer.get(i++), chars, outIndex++)
                    } else if (b1 < -16) {
                        if (i >= end - 1) throw InvalidDataException.invalidUtf8()
                        Utf8Decoding.handleThreeBytes(b1, buffer.get(i++), buffer.get(i++), chars, outIndex++)
                    } else {
                        if (i >= end - 2) throw InvalidDataException.invalidUtf8()
                        // A four-byte sequence fills two chars, hence the extra step of outIndex.
                        Utf8Decoding.handleFourBytes(b1, buffer.get(i++), buffer.get(i++), buffer.get(i++), chars, outIndex)
                        outIndex += 2
                    }
                }
                return String(chars, 0, outIndex)
            }
            ErrorHelper.failFormatted("buffer limit=%d, index=%d, limit=%d", arrayOf<Any?>(buffer.limit(), offset, size))
            return null
        }

        /**
         * Looks up a themed ColorStateList through a cache keyed first by resources and theme,
         * then by resource id. A cached entry is used only while its configuration equals the
         * current one and its theme hash matches (0 when there is no theme); a stale entry is
         * removed. On a miss, an XML color resource is inflated and cached. Color ints and failed
         * inflations fall back to ColorResourcesApi without being cached.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getColorStateListCompat(context: Context, resId: Int): ColorStateList? {
            val resources = context.resources
            val theme = context.theme
            val key = ColorCacheKey(resources, theme)

            // The lock is held only while the cache is read or written, not during inflation. Two
            // threads may therefore inflate the same id, and the later append replaces the earlier
            // entry.
            val cached: ColorStateList? = synchronized(ColorCache.cacheLock) {
                var found: ColorStateList? = null
                val threadCache = ColorCache.colorCache[key] as SparseArray<*>?
                if (threadCache != null && threadCache.size() > 0) {
                    val entry = threadCache[resId] as ColorCacheEntry?
                    if (entry != null) {
                        if (entry.configuration == resources.configuration &&
                            ((theme == null && entry.themeHash == 0) || (theme != null && entry.themeHash == theme.hashCode()))) {
                            found = entry.value
                        } else {
                            threadCache.remove(resId)
                        }
                    }
                }
                found
            }
            if (cached != null) {
                return cached
            }

            // A single TypedValue is kept in typedValueHolder, created on first use and reused
            // afterwards. resolveRefs=true makes getValue follow references to the final value.
            val typedValue = (ColorCache.typedValueHolder.get() as TypedValue?) ?: TypedValue().also { ColorCache.typedValueHolder.set(it) }
            resources.getValue(resId, typedValue, true)

            // Plain color ints are not XML, so there is nothing to inflate here and the framework
            // lookup handles them.
            val value = if (typedValue.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) {
                null
            } else {
                val xmlParser = resources.getXml(resId)
                try {
                    ColorStateListInflater.inflate(resources, xmlParser, theme)
                } catch (e: Exception) {
                    Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e)
                    null
                }
            }

            if (value != null) {
                synchronized(ColorCache.cacheLock) {
                    val cm = ColorCache.colorCache
                    var sparseArray = cm[key] as SparseArray<ColorCacheEntry>?
                    if (sparseArray == null) {
                        sparseArray = SparseArray()
                        cm[key] = sparseArray
                    }
                    // The entry records key.resources.configuration, the same configuration that
                    // the next lookup compares against.
                    sparseArray.append(resId, ColorCacheEntry(value, key.resources.configuration, theme))
                }
                return value
            }

            return ColorResourcesApi.getColorStateList(resources, resId, theme)
        }

        /**
         * Wraps a non-null callback in CallbackWrapper only on API 26 and 27, and never wraps it
         * twice. On other releases the callback is returned as given.
         */
        @JvmStatic
        fun wrapCallback(callback: ActionMode.Callback?, view: TextView): ActionMode.Callback? {
            if (Build.VERSION.SDK_INT in 26..27 && callback !is CallbackWrapper && callback != null) {
                return CallbackWrapper(callback, view)
            }
            return callback
        }

        /**
         * Reverses wrapCallback: on API 26 and above, a CallbackWrapper yields its wrapped
         * callback, and anything else is returned unchanged.
         */
        @JvmStatic
        fun unwrapCallback(callback: ActionMode.Callback?): ActionMode.Callback? {
            if (callback is CallbackWrapper && Build.VERSION.SDK_INT >= 26) {
                return callback.wrapped
            }
            return callback
        }

        /**
         * Maps a packed point through mapper's Matrix. x comes from the high 32 bits and y from
         * the low 32; both are written into mapper.points, mapped in place, and packed again.
         * mapper.points is overwritten on every call.
         */
        @JvmStatic
        fun transformOffset(offset: Long, mapper: MatrixMapper): Long {
            val x = unpackX(offset)
            val y = unpackY(offset)
            val vector = mapper.points as FloatArray
            vector[0] = x
            vector[1] = y
            (mapper.matrix as Matrix).mapPoints(vector)
            // The packed result is split back into its two float bit patterns and packed once more
            // before being returned.
            val result = Offsets.pack(vector[0], vector[1])
            return Offsets.pack(
                Float.fromBits((result shr 32).toInt()),
                Float.fromBits((result and 0xffffffffL).toInt())
            )
        }

        /**
         * Resumes result with the task's outcome: an exceptional result is wrapped in a
         * FailureResult, and otherwise the successful value is passed. With the unconfined
         * dispatcher, the continuation's thread context is installed around resumeWith and
         * restored in finally, so the thread is restored even when the resume throws.
         */
        @JvmStatic
        fun resumeWithState(task: ContinuationTask, result: Resumable, isResumingWithUnconfinedDispatcher: Boolean) {
            val state = ContinuationTask.stateUpdater.get(task)
            val exception = task.getExceptionalResult(state)
            val value: Any? = if (exception != null) FailureResult(exception) else task.getSuccessfulResult(state)
            if (isResumingWithUnconfinedDispatcher) {
                val dispatched = result as DispatchedResumable
                val continuation = dispatched.continuation
                val countOrElement = dispatched.countOrElement
                val context = continuation.context
                val oldValue = ThreadContextHelper.updateThreadContext(context, countOrElement)
                // No undispatched record is made when updateThreadContext reports no thread
                // elements. In that case the finally block always restores; otherwise it restores
                // only when clearThreadContext returns true.
                val recordState = if (oldValue !== ThreadContextHelper.noThreadElements) Helpers.undispatchedCompletion(continuation, context, oldValue) else null
                try {
                    continuation.resumeWith(value)
                } finally {
                    if (recordState == null || recordState.clearThreadContext()) {
                        ThreadContextHelper.restoreThreadContext(context, oldValue)
                    }
                }
            } else {
                result.resumeWith(value)
            }
        }

        /**
         * Returns a ContinuationTask for delegate, reusing one parked on a DispatchedResumable
         * when possible. A delegate of any other type gets a fresh ContinuationTask(1, ...). For a
         * DispatchedResumable, the reusable slot is claimed by writing the reusableClaimed marker.
         * A parked task is reset and returned unless it completed with a resume token; in that
         * case it is detached and a fresh ContinuationTask(2, ...) is made.
         */
        @JvmStatic
        fun claimReusableContinuation(delegate: Resumable): ContinuationTask? {
            if (delegate !is DispatchedResumable) {
                return ContinuationTask(1, delegate)
            }
            val marker = ContinuationSymbols.reusableClaimed
            val updater = DispatchedResumable.reusableUpdater
            var reusable: ContinuationTask? = null
            claim@ while (true) {
                // An empty slot is marked as claimed, with no task to reuse. A parked task is
                // taken by compareAndSet, which is retried while the slot still holds that task
                // and followed by a re-read once the slot changes. While the slot holds the marker
                // or a Throwable, the loop keeps re-reading. Any other value is reported as an
                // inconsistent state.
                val current = updater.get(delegate)
                if (current == null) {
                    updater.set(delegate, marker)
                    reusable = null
                    break
                }
                if (current is ContinuationTask) {
                    do {
                        if (updater.compareAndSet(delegate, current, marker)) {
                            reusable = current
                            break@claim
                        }
                    } while (updater.get(delegate) === current)
                    continue
                }
                if (current !== marker && current !is Throwable) {
                    StateErrors.inconsistent(current, "Inconsistent state ")
                    return null
                }
            }
            if (reusable != null) {
                val stateUpdater = ContinuationTask.stateUpdater
                val state = stateUpdater.get(reusable)
                var claimed: ContinuationTask? = null
                if (state is CompletedState && state.resumeToken != null) {
                    reusable.detachChild()
                } else {
                    // Resets the reused task's decision and state before it is handed out again.
                    ContinuationTask.decisionUpdater.set(reusable, 536870911)
                    stateUpdater.set(reusable, ActiveState.instance)
                    claimed = reusable
                }
                if (claimed != null) {
                    return claimed
                }
            }
            return ContinuationTask(2, delegate)
        }

        /**
         * Reads only the active network's capabilities. A missing ConnectivityManager or null
         * capabilities give false.
         */
        @JvmStatic
        fun hasNetworkConnection(context: Context): Boolean {
            return try {
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                if (cm != null) {
                    val network = cm.activeNetwork
                    val capabilities = cm.getNetworkCapabilities(network)
                    if (capabilities != null) {
                        // Only cellular and Wi-Fi count as connected. Any exception also gives
                        // false.
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    } else {
                        false
                    }
                } else {
                    false
                }
            } catch (e: Exception) {
                false
            }
        }

        /**
         * Wraps capacity in a FlowCapacity and builds a BufferedFlow over source. Every flow built
         * here shares the companion's single sharedPool.
         */
        @JvmStatic
        fun createBufferedFlow(capacity: Int, source: FlowSource): BufferedFlow {
            val flowCapacity = FlowCapacity(capacity)
            return BufferedFlow(flowCapacity, source, sharedPool)
        }

        /**
         * Sets the distance from the view's top to its first baseline. API 28 and later use the
         * platform call. Earlier releases change only the top padding, to restBaseline + ascent,
         * where ascent is negative and comes from the top metric when font padding is included.
         * Example: ascent -20 and restBaseline 32 give a top padding of 12. If restBaseline does
         * not exceed the ascent's size, the padding is left alone.
         */
        @JvmStatic
        fun setFirstBaselineTop(view: TextView, restBaseline: Int) {
            Helpers.requireNonNegative(restBaseline)

            if (Build.VERSION.SDK_INT >= 28) {
                TextViewApi28.setFirstBaselineToTopHeight(view, restBaseline)
            } else {
                val paint = view.getPaint()
                val fontMetrics = paint.getFontMetricsInt()
                val ascent = if (view.getIncludeFontPadding()) fontMetrics.top else fontMetrics.ascent
                if (restBaseline > Math.abs(ascent)) {
                    view.setPadding(view.getPaddingLeft(), restBaseline + ascent, view.getPaddingRight(), view.getPaddingBottom())
                }
            }
        }

        /**
         * Sets the distance from the last baseline to the view's bottom by setting the bottom
         * padding to restBaseline minus the descent, using the bottom metric when font padding is
         * included. Example: descent 6 and restBaseline 10 give a padding of 4. A value not above
         * the descent changes nothing.
         */
        @JvmStatic
        fun setLastBaselineBottom(view: TextView, restBaseline: Int) {
            Helpers.requireNonNegative(restBaseline)

            val paint = view.getPaint()
            val fontMetrics = paint.getFontMetricsInt()
            val descent = if (view.getIncludeFontPadding()) fontMetrics.bottom else fontMetrics.descent
            if (restBaseline > Math.abs(descent)) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), restBaseline - descent)
            }
        }

        /**
         * Multiplies each packed component by scalar and repacks, with x in the high 32 bits and y
         * in the low 32.
         */
        @JvmStatic
        fun timesScalar(vector: Long, scalar: Float): Long {
            return Offsets.pack(unpackX(vector) * scalar, unpackY(vector) * scalar)
        }

        /**
         * Float division: a scalar of 0 gives infinite or NaN components rather than an exception.
         */
        @JvmStatic
        fun divideScalar(vector: Long, scalar: Float): Long {
            return Offsets.pack(unpackX(vector) / scalar, unpackY(vector) / scalar)
        }

        /**
         * Returns x1 * x2 + y1 * y2 for the two packed vectors.
         */
        @JvmStatic
        fun dotProduct(first: Long, second: Long): Float {
            val x = unpackX(first)
            val xProduct = unpackX(second) * x
            val y = unpackY(first)
            return unpackY(second) * y + xProduct
        }

        /**
         * Divides the vector by its Euclidean length. Example: (3, 4) has length 5 and becomes
         * (0.6, 0.8). A zero or NaN length fails the > 0 test and goes to
         * Failures.invalidArgument, and 0L is returned only if that call comes back.
         */
        @JvmStatic
        fun normalize(vector: Long): Long {
            val x = unpackX(vector)
            val xSquared = unpackX(vector) * x
            val y = unpackY(vector)
            val length = Math.sqrt((unpackY(vector) * y + xSquared).toDouble()).toFloat()
            if (length > 0.0f) {
                return divideScalar(vector, length)
            }
            Failures.invalidArgument("Can't get the direction of a 0-length vector")
            return 0L
        }

        /**
         * Makes each line lineHeight pixels tall by adding the difference from the font's own line
         * spacing as extra spacing, with a multiplier of 1. Example: a font spacing of 19 and a
         * lineHeight of 24 add 5. Equal values leave the spacing untouched, and a smaller
         * lineHeight adds a negative amount.
         */
        @JvmStatic
        fun setLineSpacingCompat(view: TextView, lineHeight: Int) {
            Helpers.requireNonNegative(lineHeight)
            val originalLineHeight = view.getPaint().getFontMetricsInt(null)
            if (lineHeight != originalLineHeight) {
                view.setLineSpacing((lineHeight - originalLineHeight).toFloat(), 1.0f)
            }
        }

        /**
         * Collects flow into a RefCollector that writes into holder, and returns holder.value
         * afterwards. An AbortException owned by this collector ends collection without an error,
         * while one owned by any other collector is rethrown, so an abort meant for an outer
         * collection is passed on.
         */
        @JvmStatic
        suspend fun collectCoroutine(flow: DataFlow): Any? {
            val holder = ValueRef()
            val collector = RefCollector(holder, 2)
            try {
                flow.collect(collector)
            } catch (e: AbortException) {
                if (e.owner !== collector) {
                    throw e
                }
            }
            return holder.value
        }

        /**
         * Parses the others.json asset with Gson into a CategoriesResponse, using the generic type
         * from OthersConfigType. A missing asset gives a null string, which Gson turns into null.
         */
        @JvmStatic
        fun loadOthersConfig(context: Context): CategoriesResponse? {
            val json = readAssetJson(context, "others")
            return Gson().fromJson<CategoriesResponse>(json, OthersConfigType().type)
        }

        /**
         * Builds one entry per category in the daily.json asset: a random image from that category
         * when it has more than three images, otherwise null, so list positions line up with
         * categories. Example: categories of 5 and 2 images give [one of the 5, null]. The result
         * stays cached in dailyImages. A missing asset caches an empty list, while malformed JSON
         * clears the cache and returns null, so the next call tries again.
         */
        @JvmStatic
        fun loadDailyImages(context: Context): ArrayList<String?>? {
            if (dailyImages == null) {
                val json = readAssetJson(context, "daily")
                dailyImages = ArrayList()
                if (json != null) {
                    try {
                        val categories = JSONObject(json).getJSONArray("categories")
                        var index = 0
                        while (index < categories.length()) {
                            val images = categories.getJSONObject(index).getJSONArray("images")
                            val list = ArrayList<String>()
                            for (k in 0 until images.length()) {
                                list.add(images.get(k) as String)
                            }
                            val target = dailyImages!!
                            // Only categories with more than three images get a random pick
                            val picked: String? = if (list.size > 3) {
                                try {
                                    list[Random().nextInt(list.size)]
                                } catch (e: Exception) {
                                    null
                                }
                            } else {
                                null
                            }
                            target.add(picked)
                            index++
                        }
                    } catch (e: JSONException) {
                        dailyImages = null
                        return null
                    }
                }
            }
            return dailyImages
        }

        /**
         * Tags the value with its runtime class's simple name, which is empty for anonymous
         * classes.
         */
        @JvmStatic
        fun createNameTag(value: Any): NameTag {
            return NameTag(value.javaClass.simpleName)
        }

        /**
         * Formats length elements starting at offset as "[a, b]". An element that is the owner
         * collection itself prints as a placeholder instead of recursing into its own toString.
         * The builder is presized for about three chars per element plus the brackets and grows if
         * needed.
         */
        @JvmStatic
        fun collectionToString(elements: Array<Any?>, offset: Int, length: Int, owner: BaseCollection?): String {
            val builder = StringBuilder(length * 3 + 2)
            builder.append("[")
            for (i in 0 until length) {
                if (i > 0) {
                    builder.append(", ")
                }
                val element = elements[offset + i]
                if (element === owner) {
                    builder.append("(this Collection)")
                } else {
                    builder.append(element)
                }
            }
            return builder.append("]").toString()
        }

        /**
         * Returns first if it is non-null, otherwise second. When both are null,
         * Failures.missingValue is called, and null is returned only if that call comes back.
         */
        @JvmStatic
        fun firstNonNull(first: Any?, second: Any?): Any? {
            if (first != null) {
                return first
            }
            if (second != null) {
                return second
            }
            Failures.missingValue("Both parameters are null")
            return null
        }

        /**
         * The closed marker holds no segment, so it is reported through Failures.invalidState. Any
         * other value, null included, is cast to ListSegment.
         */
        @JvmStatic
        fun toSegment(value: Any?): ListSegment? {
            if (value !== SegmentSymbols.closed) {
                return value as ListSegment?
            }
            Failures.invalidState("Does not contain segment")
            return null
        }

        @JvmStatic
        fun isClosed(value: Any?): Boolean {
            // Identity comparison, so only the shared marker object counts as closed.
            return value === SegmentSymbols.closed
        }

        /**
         * Accumulates elements without allocating a list in the smallest cases. With nothing yet,
         * the element itself is returned. A single earlier element becomes a new list of both. An
         * existing ArrayList is appended to in place and returned. Example: starting from null,
         * adding a gives a, and adding b then gives [a, b].
         */
        @JvmStatic
        fun appendToList(allElements: Any?, element: Any?): Any? {
            return if (allElements == null) {
                element
            } else if (allElements is ArrayList<*>) {
                @Suppress("UNCHECKED_CAST")
                (allElements as ArrayList<Any?>).add(element)
                allElements
            } else {
                val list = ArrayList<Any?>(4)
                list.add(allElements)
                list.add(element)
                list
            }
        }

        /**
         * Builds text measurement parameters that match the view. API 28 and later read them from
         * the platform. Earlier releases copy the paint, take the break strategy and hyphenation
         * frequency, and then choose a text direction heuristic: password fields are always left
         * to right, and otherwise the view's textDirection is mapped, with first-strong detection
         * as the fallback.
         */
        @JvmStatic
        fun createTextLayoutParams(state: CompatTextView): TextMetricsParams {
            val sdk = Build.VERSION.SDK_INT
            if (sdk >= 28) {
                return TextMetricsParams(TextViewApi28.getTextMetricsParams(state))
            }
            // The paint is copied, so later changes to the view's paint do not alter these
            // parameters.
            val paint = TextPaint(state.paint)
            var textDir: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR
            val breakStrategy = TextViewApi23.getBreakStrategy(state)
            val hyphenationFrequency = TextViewApi23.getHyphenationFrequency(state)
            if (state.transformationMethod is PasswordTransformationMethod) {
                textDir = TextDirectionHeuristics.LTR
            } else if (sdk >= 28 && (state.inputType and InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_PHONE) {
                val digitStrings = TextViewApi28.getDigitStrings(LocaleSymbolsApi.getDecimalFormatSymbols(state.textLocale))
                val directionality = Character.getDirectionality(digitStrings[0].codePointAt(0)).toInt()
                textDir = if (directionality != 1 && directionality != 2) {
                    TextDirectionHeuristics.LTR
                } else {
                    TextDirectionHeuristics.RTL
                }
            } else {
                // TEXT_DIRECTION_FIRST_STRONG_LTR keeps the FIRSTSTRONG_LTR default.
                val defaultIsRTL = state.layoutDirection == View.LAYOUT_DIRECTION_RTL
                // Values not listed, such as inherit, use FIRSTSTRONG_RTL for a right-to-left
                // layout and keep FIRSTSTRONG_LTR otherwise.
                when (state.textDirection) {
                    View.TEXT_DIRECTION_ANY_RTL -> textDir = TextDirectionHeuristics.ANYRTL_LTR
                    View.TEXT_DIRECTION_LTR -> textDir = TextDirectionHeuristics.LTR
                    View.TEXT_DIRECTION_RTL -> textDir = TextDirectionHeuristics.RTL
                    View.TEXT_DIRECTION_LOCALE -> textDir = TextDirectionHeuristics.LOCALE
                    View.TEXT_DIRECTION_FIRST_STRONG_LTR -> {}
                    View.TEXT_DIRECTION_FIRST_STRONG_RTL -> textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    else -> if (defaultIsRTL) {
                        textDir = TextDirectionHeuristics.FIRSTSTRONG_RTL
                    }
                }
            }
            return TextMetricsParams(paint, textDir, breakStrategy, hyphenationFrequency)
        }

        /**
         * Component-wise sum of two packed vectors; minusOffset below subtracts in the same way.
         */
        @JvmStatic
        fun plusOffset(vector: Long, offset: Long): Long {
            return Offsets.pack(unpackX(vector) + unpackX(offset), unpackY(vector) + unpackY(offset))
        }

        @JvmStatic
        fun minusOffset(vector: Long, offset: Long): Long {
            return Offsets.pack(unpackX(vector) - unpackX(offset), unpackY(vector) - unpackY(offset))
        }

        /**
         * The high 32 bits hold x as raw float bits. Example: 0x3F80000040000000 unpacks to an x
         * of 1.0 and, through unpackY, a y of 2.0.
         */
        @JvmStatic
        fun unpackX(packedValue: Long): Float {
            return Float.fromBits((packedValue shr 32).toInt())
        }

        @JvmStatic
        fun unpackY(packedValue: Long): Float {
            // The low 32 bits hold y, and the mask drops x before the conversion.
            return Float.fromBits((packedValue and 4294967295L).toInt())
        }

        // State for a multi-byte sequence cut off by the end of the input
        @JvmStatic
        fun incompleteStateAt(address: Long, bytes: ByteArray, state: Int, remaining: Int): Int {
            // remaining is how many bytes follow the lead. With none, the lead itself becomes the
            // state, except leads above -12 (0xF4), which cannot start a valid sequence and are
            // rejected at once. With one or two, those bytes are packed with the lead through
            // Utf8Support. Any other count goes to ErrorHelper.fail, and 0 is returned only if
            // that call comes back.
            return when (remaining) {
                0 -> if (state > -12) -1 else state
                1 -> Utf8Support.pendingTwoBytes(state, UnsafeAccess.getByte(bytes, address).toInt())
                2 -> Utf8Support.pendingThreeBytes(
                    state,
                    UnsafeAccess.getByte(bytes, address).toInt(),
                    UnsafeAccess.getByte(bytes, address + 1L).toInt()
                )
                else -> {
                    ErrorHelper.fail()
                    0
                }
            }
        }
    }
}
