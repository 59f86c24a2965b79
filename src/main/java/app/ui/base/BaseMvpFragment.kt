package app.ui.base

import android.os.Bundle
import android.view.View
import j2.d_2
import moxy.MvpDelegate
import moxy.MvpDelegateHolder

/**
 * Subclasses get dependencies through initDependencies, which both constructors call before the
 * delegate's onCreate.
 */
abstract class BaseMvpFragment : d_2, MvpDelegateHolder {

  private val mvpDelegate: MvpDelegate<BaseMvpFragment> = MvpDelegate(this)

  /**
   * This runs inside the base constructor, so an override of initDependencies sees subclass
   * properties not yet initialized.
   */
  constructor() : super(null) {
    initDependencies()
    getMvpDelegate().onCreate()
  }

  constructor(args: Bundle) : super(args) {
    initDependencies()
    getMvpDelegate().onCreate(args)
  }

  override fun getMvpDelegate(): MvpDelegate<*> = mvpDelegate

  override fun F2(outState: Bundle) {
    getMvpDelegate().onSaveInstanceState(outState)
  }

  override fun y2(view: View) {
    getMvpDelegate().onAttach()
  }

  override fun D2(view: View) {
    getMvpDelegate().onDetach()
  }

  override fun C2(view: View) {
    getMvpDelegate().onDestroyView()
  }

  override fun B2() {
    getMvpDelegate().onDestroy()
  }

  open fun initDependencies() {
  }
}
