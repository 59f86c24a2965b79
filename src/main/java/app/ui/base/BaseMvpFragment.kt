/*
 * Ties a Conductor controller's lifecycle to a Moxy delegate. Each constructor runs
 * initDependencies and then creates the delegate, passing the arguments bundle when one is given.
 * Every later lifecycle callback runs the Controller's own handling first and then forwards to the
 * delegate.
 */
package app.ui.base

import android.os.Bundle
import android.view.View
import com.bluelinelabs.conductor.Controller
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

abstract class BaseMvpFragment : Controller, MvpDelegateHolder {

  private val mvpDelegate: MvpDelegate<BaseMvpFragment> = MvpDelegate(this)

  constructor() : super(null) {
    initDependencies()
    getMvpDelegate().onCreate()
  }

  constructor(args: Bundle) : super(args) {
    initDependencies()
    getMvpDelegate().onCreate(args)
  }

  override fun getMvpDelegate(): MvpDelegate<*> = mvpDelegate

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    getMvpDelegate().onSaveInstanceState(outState)
  }

  override fun onAttach(view: View) {
    super.onAttach(view)
    getMvpDelegate().onAttach()
  }

  override fun onDetach(view: View) {
    super.onDetach(view)
    getMvpDelegate().onDetach()
  }

  override fun onDestroyView(view: View) {
    super.onDestroyView(view)
    getMvpDelegate().onDestroyView()
  }

  override fun onDestroy() {
    super.onDestroy()
    getMvpDelegate().onDestroy()
  }

  /**
   * Called from the base constructors, so an override runs before the subclass's own property
   * initializers and before the delegate's onCreate.
   */
  open fun initDependencies() {
  }
}
