/*
 * Gives each configuration step fragment a way to ask its host activity to go forward, go back,
 * jump by a number of steps or finish, by casting that activity to BaseStepInterface. Each move
 * can run at once or be posted to the main thread after a short delay. Every call is skipped when
 * the fragment is no longer added, so a delayed move that fires after the fragment is removed does
 * nothing.
 */
package com.almerex.smartstove.ui.configuration.steps;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class BaseStepFragment extends Fragment {

    protected void moveToNext(boolean withDelay) {
        if (withDelay) {
            // Posts to the main looper, so the move runs on the UI thread 300 ms later; isAdded is
            // checked only when it finally runs.
            new Handler(Looper.getMainLooper()).postDelayed(this::_moveToNext, 300);
        } else {
            _moveToNext();
        }
    }

    protected void moveToNext() {
        moveToNext(false);
    }

    private void _moveToNext() {
        if (isAdded()) {
            // The cast assumes the host activity implements BaseStepInterface; a host that does
            // not fails with ClassCastException.
            BaseStepInterface baseStepInterface = (BaseStepInterface) getActivity();
            baseStepInterface.moveToNext();
        }
    }

    protected void moveBy(boolean withDelay, int amount) {
        if (withDelay) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> this._moveBy(amount), 300);
        } else {
            _moveBy(amount);
        }
    }

    protected void moveBy(int amount) {
        moveBy(false, amount);
    }

    private void _moveBy(int amount) {
        if (isAdded()) {
            BaseStepInterface baseStepInterface = (BaseStepInterface) getActivity();
            baseStepInterface.moveBy(amount);
        }
    }

    protected void moveToPrevious() {
        moveToPrevious(false);
    }

    protected void moveToPrevious(boolean withDelay) {
        if (withDelay) {
            // Going back waits only 100 ms, shorter than the 300 ms delay used by moveToNext and
            // moveBy.
            new Handler(Looper.getMainLooper()).postDelayed(this::_moveToPrevious, 100);
        } else {
            _moveToPrevious();
        }
    }

    private void _moveToPrevious() {
        if (isAdded()) {
            ((BaseStepInterface) getActivity()).moveToPrevious();
        }
    }

    protected void complete() {
        if (isAdded()) {
            ((BaseStepInterface) getActivity()).complete();
        }
    }

    public void disconnectSocket() {

    }

    public void stepBecomingVisible(boolean fromBelow) {
        // do nothing
    }
}
