package com.quanotor.quanotor.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.ReplaySubject;

/**
 * Shared static log stream that replays the latest 100 lines, so a late subscriber still sees
 * recent history. The subject is created lazily on first use.
 */
public class rxLog {
    public static ReplaySubject<String> subject;

    public static Observable<String> getRxLogAsObservable() {
        if (subject == null) {
            subject = ReplaySubject.create(100);
        }
        return subject;
    }

    public static void setValue(String v){
        if (subject == null) {
            subject = ReplaySubject.create(100);
        }
        try{
            subject.onNext(v);
        }catch (Exception e){
            subject = ReplaySubject.create(100);
            subject.onNext(v);
        }
    }

    public static void setRxLog() {
        if (subject == null) {
            subject = ReplaySubject.create(100);
        }
    }

    /**
     * After this, the next call to any other method here creates a fresh, empty subject.
     */
    public static void dest(){
        subject = null;
    }
}
