/*
 * Provides stateless helpers. Date methods return the current instant. Wrappers throw a checked
 * Exception and rethrow it inside a RuntimeException. A clock check prints which way two
 * millisecond readings moved. Several methods run empty ten-step loops, and static methods print
 * Hello. None of them share data, so they can be called in any order.
 */
package app.timing;

import java.util.Date;

public class ClockWatcher {

    /**
     * The loop body is empty, so the method only increments a local counter ten times.
     */
    public void spinWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentDate() {
        return new Date();
    }

    /**
     * The original Exception, with message Failed, stays reachable as the cause of the thrown
     * RuntimeException.
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception wrapper) {
            throw new RuntimeException(wrapper);
        }
    }

    public void raiseWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public void triggerWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public Date currentTimestamp() {
        return new Date();
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    public void pauseLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void forceWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public Date currentMoment() {
        return new Date();
    }

    public Date freshDate() {
        return new Date();
    }

    /**
     * Returns the same kind of zone-free instant as currentDate.
     */
    public Date utcNow() {
        return new Date();
    }

    public void rethrowWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * A clock stepped back between reads prints the time-travelling line, an unchanged millisecond
     * prints the stood-still line, and otherwise the forward line prints.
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

    public void busyWait() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    public void sleepLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public void waitLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    /**
     * Ten empty iterations with no returned count.
     */
    public void countLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
    }

    /**
     * args is ignored; only Hello is printed.
     */
    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }
}
