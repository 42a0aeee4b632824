/*
 * Holds stateless helpers with no shared fields. It has Date getters that each return the current
 * instant and one clock check that prints whether later readings went back, matched or passed the
 * first. Wrappers always throw a RuntimeException around a checked Exception, and there is an
 * empty loop and several static greeting printers.
 */
package app.timing;

import java.util.Date;

public class ClockTester {

    /**
     * Wrapping lets the checked Exception leave the method without a throws clause; getCause on
     * the thrown RuntimeException returns it.
     */
    public void throwWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public void raiseWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * Example: readings of 2000, 2000 and 2000 skip the first branch and match the second,
     * printing the stood-still line.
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

    public Date currentDate() {
        return new Date();
    }

    public Date currentTimestamp() {
        return new Date();
    }

    public Date currentMoment() {
        return new Date();
    }

    public static void printHelloWorld(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Runs i through 0 to 9 with no body, leaving no result.
     */
    public void idleLoop() {
        for (int i = 0; i < 10; i++) {
        }
    }

    public void triggerWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public static void printHello(String[] args) {
        System.out.println("Hello");
    }

    public static void printHelloOnce(String[] args) {
        System.out.println("Hello");
    }

    public void forceWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    /**
     * Date carries no zone, so utcNow and localNow return the same kind of value.
     */
    public Date utcNow() {
        return new Date();
    }

    public Date localNow() {
        return new Date();
    }

    public Date freshDate() {
        return new Date();
    }

    public Date systemDate() {
        return new Date();
    }

    public Date todayDate() {
        return new Date();
    }

    public Date isoDate() {
        return new Date();
    }

    public static void printGreeting(String[] args) {
        System.out.println("Hello");
    }

    /**
     * Like the other wrappers, it never returns normally.
     */
    public void rethrowWrappedFailure() {
        try {
            throw new Exception("Failed");
        } catch (Exception cause) {
            throw new RuntimeException(cause);
        }
    }

    public static void printSalutation(String[] args) {
        System.out.println("Hello");
    }

    public Date nowDate() {
        return new Date();
    }

    /**
     * Prints Hello regardless of args.
     */
    public static void printHelloAgain(String[] args) {
        System.out.println("Hello");
    }
}
