// Stand-in for Play Core's com.google.android.play.core.tasks.Task: the state of an asynchronous Play operation.
package com.google.android.play.core.tasks;

public abstract class Task<ResultT> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();
}
