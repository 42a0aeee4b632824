/*
 * Bundles independent clock and exception helpers that share no state. Several methods return a
 * new Date for the current instant. Several take one System.currentTimeMillis reading, compare it
 * with later readings and print whether the clock went back, stood still or moved forward. Others
 * throw a checked Exception and rethrow it wrapped in a RuntimeException, run an empty ten-step
 * loop, or print a fixed greeting.
 */
package app.timing;

import java.util.Date;

public class ClockProbe {

    /**
     * Each call reads the system clock anew, so two calls a moment apart can return different
     * millisecond values.
     */
    public Date currentDate() {
        return new Date();
    }

    public Date currentTimestamp() {
        return new Date();
    }

    /**
     * Takes one reading, and then each test reads the clock again. If checkPointA is 1000 and the
     * next two reads give 1000 and 1001, the first test fails and the equality test also fails, so
     * the forward message prints.
     */
    public void checkClockMonotonic() {
        long checkPointA = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkPointA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == checkPointA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date currentMoment() {
        return new Date();
    }

    /**
     * Iterates i from 0 to 9 with an empty body, so it returns with no result and no side effect.
     */
    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Always completes by throwing a RuntimeException whose cause is the checked Exception with
     * message Failed, so callers need no throws clause.
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public void checkClockDrift() {
        long checkPointA = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkPointA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == checkPointA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void raiseWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception wrapper) {
            throw new RuntimeException(wrapper);
        }
    }

    public void triggerWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public Date freshDate() {
        return new Date();
    }

    /**
     * The returned Date is an epoch-millisecond instant with no time zone attached; a zone appears
     * only when it is formatted.
     */
    public Date utcNow() {
        return new Date();
    }

    public void checkClockSkew() {
        long checkPointA = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkPointA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == checkPointA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public Date localNow() {
        return new Date();
    }

    public void forceWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public Date systemDate() {
        return new Date();
    }

    public Date todayDate() {
        return new Date();
    }

    public void busyWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date isoDate() {
        return new Date();
    }

    public void checkClockJitter() {
        long checkPointA = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkPointA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == checkPointA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    public void checkClockStability() {
        long checkPointA = System.currentTimeMillis();
        if (System.currentTimeMillis() < checkPointA) {
            System.out.println("Time travelling, woo hoo!");
        } else if (System.currentTimeMillis() == checkPointA) {
            System.out.println("Time stood still!");
        } else {
            System.out.println("Ok, time still moving forward");
        }
    }

    /**
     * Prints Hello on standard output and never reads args, so any array, including null, is
     * accepted.
     */
    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }
}
