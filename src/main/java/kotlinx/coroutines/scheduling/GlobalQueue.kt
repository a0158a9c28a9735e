package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

/**
 * Lock-free task queue that can remove its first task when that task has a given mode.
 */
open class GlobalQueue : LockFreeTaskQueue<Task>(false) {

    /**
     * Removes the first task in the queue if its mode is [mode].
     * Returns null when the queue is empty or the first task has another mode.
     */
    fun e(mode: TaskMode): Task? {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val core = `_cur$internal` as LockFreeTaskQueueCore<Task>
            // Holds the sentinel g only when the core was frozen. Null means no matching task.
            var result: Any?
            while (true) {
                val state = core.`_state$internal`
                result = null
                // frozen core: move on to the next one
                if ((state and 0x1000000000000000L) != 0L) {
                    result = LockFreeTaskQueueCore.g
                    break
                }
                val companion = LockFreeTaskQueueCore.h
                // The low 30 bits of state hold the head index. Bits 30 to 59 hold the tail index.
                val head = (state and 0x3fffffffL).toInt()
                // head and tail at the same slot: queue is empty
                if ((LockFreeTaskQueueCore.a(core) and ((state and 0xfffffffc0000000L) shr 30).toInt())
                    == (LockFreeTaskQueueCore.a(core) and head)) {
                    break
                }
                val element = core.b.get(LockFreeTaskQueueCore.a(core) and head)
                if (element == null) {
                    if (!LockFreeTaskQueueCore.b(core)) {
                        continue
                    }
                } else if (element !is LockFreeTaskQueueCore.Placeholder) {
                    // Only a first task of the requested mode is taken. Any other task stays where
                    // it is.
                    if ((element as Task).b() == mode) {
                        // The head wraps within 30 bits, so 0x3fffffff becomes 0.
                        val newHead = (head + 1) and 0x3fffffff
                        if (!LockFreeTaskQueueCore.f.compareAndSet(core, state, companion.b(state, newHead))) {
                            if (!LockFreeTaskQueueCore.b(core)) {
                                continue
                            }
                            var next: LockFreeTaskQueueCore<Task>? = core
                            while (next != null) {
                                next = LockFreeTaskQueueCore.c(next, head, newHead)
                            }
                        } else {
                            // The slot is cleared only after this caller's compareAndSet has moved
                            // the head past it.
                            core.b.set(LockFreeTaskQueueCore.a(core) and head, null)
                        }
                        result = element
                    }
                }
                break
            }
            // Only a frozen core repeats the outer loop, using the core that l() returns.
            if (result !== LockFreeTaskQueueCore.g) {
                return result as Task?
            }
            LockFreeTaskQueue.a.compareAndSet(this, core, core.l())
        }
    }
}
