/*
 * Each method sets the bar's single change listener to one that pushes into a new PublishSubject,
 * so a later call takes the values away from the earlier stream. Values come out as they change,
 * with no starting value, and the streams never complete.
 */
package vn.lordarel.cashiers.ui.custom.text;

import android.widget.SeekBar;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import me.tankery.lib.circularseekbar.CircularSeekBar;

/**
 * The value of a seek bar as a stream: each move of the bar comes out as a whole number.
 */
public final class RxViewObservable {

    private RxViewObservable() {
    }

    public static Observable<Integer> fromSeekBar(SeekBar seekBar) {
        final PublishSubject<Integer> subject = PublishSubject.create();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set from code is emitted too.
                subject.onNext(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        return subject;
    }

    /** The circular bar's progress, rounded to whole degrees. */
    public static Observable<Integer> fromCircleSeekBar(CircularSeekBar seekBar) {
        final PublishSubject<Integer> subject = PublishSubject.create();
        seekBar.setOnSeekBarChangeListener(new CircularSeekBar.OnCircularSeekBarChangeListener() {
            @Override
            public void onProgressChanged(CircularSeekBar bar, float progress, boolean fromUser) {
                // Math.round rounds halves up: 12.5 gives 13, and 12.4 gives 12.
                subject.onNext(Math.round(progress));
            }

            @Override
            public void onStopTrackingTouch(CircularSeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(CircularSeekBar bar) {
            }
        });
        return subject;
    }
}
