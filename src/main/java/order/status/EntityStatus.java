/*
 * Carries an entity type, status and user id as strings, which Gson writes under the annotated
 * keys. Unset fields are omitted by default.
 */
package order.status;

import com.google.gson.annotations.SerializedName;

public class EntityStatus {
	@SerializedName("EntityType")
	private String entityType;

	@SerializedName("Status")
	private String status;

	@SerializedName("UserId")
	private String userId;

	public EntityStatus(String entityType, String status, String userId) {
		this.entityType = entityType;
		this.status = status;
		this.userId = userId;
	}

	public EntityStatus() {

	}
}
