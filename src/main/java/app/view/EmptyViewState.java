/*
 * Moxy view state for a bare MvpView; it records and forwards nothing.
 */
package app.view;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;

public class EmptyViewState extends MvpViewState<MvpView> implements MvpView {

    public EmptyViewState() {
    }
}
