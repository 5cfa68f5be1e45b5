/*
 * Read-only holder, with getters only, for one interpreter's user id, email, two int ids and two
 * names, filled by whichever of the three constructors the caller picks.
 */
package us.zoom.internal;

public class InterpreterNative {
    private long userId;
    /**
     * email stays null when the three-argument constructor is used.
     */
    private String email;
    /**
     * firstId and secondId are set only by the six-argument constructor; the other two
     * constructors leave them at 0.
     */
    private int firstId;
    private int secondId;
    private String firstName;
    private String secondName;

    public InterpreterNative(long userId, String firstName, String secondName) {
        this.userId = userId;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    public InterpreterNative(long userId, String firstName, String secondName, String email) {
        this.userId = userId;
        this.firstName = firstName;
        this.secondName = secondName;
        this.email = email;
    }

    public InterpreterNative(long userId, String email, int firstId, int secondId, String firstName, String secondName) {
        this.userId = userId;
        this.email = email;
        this.firstId = firstId;
        this.secondId = secondId;
        this.firstName = firstName;
        this.secondName = secondName;
    }

    public long getUserId() {
        return userId;
    }

    public String getEmail() {
        return email;
    }

    public int getFirstId() {
        return firstId;
    }

    public int getSecondId() {
        return secondId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getSecondName() {
        return secondName;
    }
}
