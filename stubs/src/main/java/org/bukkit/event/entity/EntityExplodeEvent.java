// Stand-in for the game server's API.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public class EntityExplodeEvent extends Event {
    private final Entity entity;

    /**
     * Takes only the entity; Bukkit's also needs location, blocks and yield.
     */
    public EntityExplodeEvent(Entity entity) {
        this.entity = entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }
}
