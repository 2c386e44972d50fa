// Stand-in for Firestore's TransactionRunner (not served here): runs the attempt it is given.
package com.google.firebase.firestore.core;

public class TransactionRunner {

    public final Runnable attempt;

    public TransactionRunner(Runnable attempt) {
        this.attempt = attempt;
    }

    /** Runs one attempt of the transaction. */
    public static void b(TransactionRunner runner) {
        runner.attempt.run();
    }
}
