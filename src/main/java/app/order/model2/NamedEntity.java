/*
 * Binds an Id and Name pair from JSON; only the name has a getter.
 */
package app.order.model2;

import com.google.gson.annotations.SerializedName;

public class NamedEntity {
    @SerializedName("Id")   private String id;
    @SerializedName("Name") private String name;

    public String getName() { return name; }
}
