package org.litepal.crud;

import java.util.List;

/** Stands in for LitePal's ClusterQuery: a query with a where clause. */
public class ClusterQuery {
    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions);
    }
}
