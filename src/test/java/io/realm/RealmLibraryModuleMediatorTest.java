/*
 * Checks that the one mediator field names, finds and builds exactly the 31 model classes of its
 * module, and that it throws RealmException for a model class outside it; JUnit makes a new test
 * instance, and so a new mediator, for each test.
 */
package io.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.melvavik.core.models.sermons.Series2;

import io.realm.exceptions.RealmException;
import io.realm.internal.RealmObjectProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Realm's native core can't load here; instrumenting io.realm makes its native calls no-ops. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"io.realm"})
public class RealmLibraryModuleMediatorTest {
    private final RealmLibraryModuleMediator mediator = new RealmLibraryModuleMediator();

    @Test
    public void namesFindsAndCreatesEachOfItsModelClasses() {
        Set<Class<? extends RealmModel>> classes = mediator.getModelClasses();
        assertEquals(31, classes.size());
        // Two distinct Author classes and two distinct Category classes get different simple names
        // ("realmAuthor" versus "Author"), so a name can identify a class without its package.
        assertEquals("realmAuthor", mediator.getSimpleClassName(com.melvavik.core.models.common.Author.class));
        assertEquals("Author", mediator.getSimpleClassName(com.melvavik.core.modules.sermons.Author.class));
        assertEquals("realmCategory", mediator.getSimpleClassName(com.melvavik.core.models.groups.Category.class));
        assertEquals("Category", mediator.getSimpleClassName(com.melvavik.future.stepouts.models.Category.class));
        Set<String> names = new HashSet<>();
        for (Class<? extends RealmModel> clazz : classes) {
            String name = mediator.getSimpleClassName(clazz);
            names.add(name);
            // Each name must lead back to the very same class, so the name-to-class lookup is the
            // inverse of getSimpleClassName.
            assertSame(clazz, mediator.getClazz(name));
            assertTrue(mediator.hasPrimaryKey(clazz));
            assertFalse(mediator.isEmbedded(clazz));
            // The proxy is built with no Realm, row or column info and no excluded fields.
            RealmModel proxy = mediator.newInstance(clazz, null, null, null, false, Collections.emptyList());
            assertTrue(proxy instanceof RealmObjectProxy);
            // The proxy's class directly extends the model class it was asked for.
            assertSame(clazz, proxy.getClass().getSuperclass());
        }
        // 31 distinct names for 31 classes means no two classes share a simple name.
        assertEquals(31, names.size());
        assertEquals(classes, mediator.getExpectedObjectSchemaInfoMap().keySet());
    }

    @Test
    public void rejectsClassesOutsideTheModule() {
        // Series2 is a model class the module doesn't list, so lookup by name, by class and
        // creation all throw.
        assertThrows(RealmException.class, () -> mediator.getClazz("Series2"));
        assertThrows(RealmException.class, () -> mediator.hasPrimaryKey(Series2.class));
        assertThrows(RealmException.class, () -> mediator.newInstance(Series2.class, null, null, null, false, Collections.emptyList()));
    }
}
