package app.handler

import app.coroutines.CoroutineContext2
import app.coroutines.ScopeOwner

/**
 * Abstract base without state of its own; [HandlerContext] extends it.
 */
abstract class BaseImpl : CoroutineContext2(), ScopeOwner
