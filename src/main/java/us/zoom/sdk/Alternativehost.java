package us.zoom.sdk;

/**
 * A user whom the signed-in user may schedule meetings for.
 */
public class Alternativehost {
    private final String email, firstName, lastName;

    Alternativehost(String email, String firstName, String lastName) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
