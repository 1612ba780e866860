/*
 * Robolectric tests for small Kotlin helpers: a Base64 extension, a channel result type,
 * navigation registries and graph flattening, a NavController wrapper, a Compose destination scope
 * and an image resource fetcher. Each test builds its own inputs, calls the helper and checks the
 * result. The two controller tests share controllerAtB, which leaves route "b" on top of "a" so
 * that navigating up has somewhere to go.
 */
package j80

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import android.util.Base64
import androidx.navigation.NavController
import androidx.navigation.NavDeepLink
import androidx.navigation.NavDestination
import androidx.navigation.NavGraphNavigator
import androidx.navigation.Navigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.createGraph
import app.channel.ChannelResult
import app.codec.encodeBase64
import app.navigation.EngineType
import app.navigation.NavigationEntry
import app.navigation.NavigationRegistry
import app.navigation.NavigationRegistryBuilder
import app.navigation.collectDeepLinks
import app.navigation2.NavGraphRegistry
import app.navigation2.flatten
import app.navigation2.wrap
import coil.ImageLoader
import com.ramcosta.composedestinations.spec.TypedDestinationSpec
import com.zalranix.captain.R
import image.resource.AndroidResourceFetcher
import image.resource.DrawableResult
import image.resource.SourceResult
import kotlinx.coroutines.runBlocking
import navgraph.NavGraph
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import request.Options
import ui.destination.BaseDestinationScope

@RunWith(RobolectricTestRunner::class)
class KotlinCopiesTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun base64EncodesUtf8WithoutLineBreaks() {
        // Twenty repeats of an 8-character string with one two-byte UTF-8 character make 180
        // bytes, which encode to 240 Base64 characters, past the 76-column wrap of Android's
        // DEFAULT flag, so a newline would show up if the extension wrapped lines.
        val cvv = "çvv-123 ".repeat(20)
        val encoded = cvv.encodeBase64()
        assertFalse(encoded.contains('\n'))
        // Decoding and rebuilding the text as UTF-8 checks that no bytes were lost and that the
        // text was encoded as UTF-8.
        assertEquals(cvv, String(Base64.decode(encoded, Base64.DEFAULT), Charsets.UTF_8))
    }

    @Test
    fun channelResultTellsValuesFailuresAndCloses() {
        val cause = IllegalStateException("closed")
        // A null payload still counts as success, so success does not depend on a non-null value.
        assertTrue(ChannelResult.success<String?>(null).isSuccess)
        assertEquals("Value(7)", ChannelResult.success(7).toString())
        val failed = ChannelResult.failure<Int>()
        assertFalse(failed.isSuccess || failed.isClosed)
        val closed = ChannelResult.closed<Int>(cause)
        assertTrue(closed.isClosed && !closed.isSuccess)
        assertNull(closed.getOrNull())
        assertSame(cause, closed.exceptionOrNull())
        // Closed results with a null cause compare equal across type arguments, because generics
        // are erased at runtime.
        assertEquals(ChannelResult.closed<Int>(null), ChannelResult.closed<String>(null))
    }

    @Test
    fun navigationRegistryAnswersByRouteAndJoinsDeepLinks() {
        val mine = NavDeepLink("captain://trip/{id}")
        val registered = NavDeepLink("https://captain.app/trip/{id}")
        val trip = NavDestination("test")
        val registry = NavigationRegistry(mapOf("trip" to trip), emptyMap(), mapOf("trip" to listOf(registered)))
        val entry = object : NavigationEntry {
            override val route = "trip"
            override val deepLinks = listOf(mine)
        }
        assertSame(trip, registry.findDestination("trip"))
        assertNull(registry.findAnimation("trip"))
        // The joined list puts the registry's links for the route first and the entry's own links
        // after them; an empty registry from the builder leaves only the entry's link.
        assertEquals(listOf(registered, mine), entry.collectDeepLinks(registry))
        assertEquals(listOf(mine), entry.collectDeepLinks(NavigationRegistryBuilder(EngineType.DEFAULT).build()))
    }

    /**
     * The vararg children split into plain destinations and nested graphs, the shape that flatten
     * walks.
     */
    private class Graph(override val route: String, vararg val children: navgraph.NavDestination) : NavGraph {
        override val destinations = children.filter { it !is NavGraph }
        override val nestedNavGraphs = children.filterIsInstance<NavGraph>()
    }

    private class Screen(override val route: String) : navgraph.NavDestination

    @Test
    fun navGraphsFlattenAndRejectRepeatedRoutes() {
        val a = Screen("a")
        val b = Screen("b")
        val nested = Graph("g", b)
        val root = Graph("root", a, nested)
        // flatten yields the root's own destinations, then each nested graph followed by its
        // contents (a, g, b), without the root itself.
        assertEquals(listOf(a, nested, b), root.flatten())
        val registry = NavGraphRegistry()
        registry.registerGraph(root)
        // Registering the same graph object again is accepted. The error comes only when a
        // different graph reuses the route 'g' that the nested graph already holds.
        registry.registerGraph(root)
        assertEquals(
            "Registering multiple navigation graphs with same route ('g') is not allowed.",
            runCatching { registry.registerGraph(Graph("other", Graph("g"))) }.exceptionOrNull()?.message
        )
    }

    /**
     * The name "test" matches NavDestination("test") below, so the provider has a navigator for
     * those destinations.
     */
    @Navigator.Name("test")
    private class TestNavigator : Navigator<NavDestination>() {
        override fun createDestination() = NavDestination(this)
    }

    private fun controllerAtB() = NavController(context).apply {
        // Both navigators are added before the graph is set, so the graph and its "test"
        // destinations each have a navigator.
        navigatorProvider = NavigatorProvider().apply { addNavigator(TestNavigator()); addNavigator(NavGraphNavigator(this)) }
        graph = createGraph(startDestination = "a") {
            addDestination(NavDestination("test").apply { route = "a" })
            addDestination(NavDestination("test").apply { route = "b" })
        }
        // Starting at a and navigating to b leaves a two-entry back stack.
        navigate("b")
    }

    @Test
    fun wrappedControllerNavigatesUp() {
        val controller = controllerAtB()
        assertTrue(controller.wrap().navigateUp())
        assertEquals("a", controller.currentDestination?.route)
    }

    @Test
    fun destinationScopeKeepsOneDependenciesContainerPerEntry() {
        val controller = controllerAtB()
        val seen = mutableListOf<Any?>()
        val scope = object : BaseDestinationScope() {
            // The scope hands the dependencies container to this lambda on each composition, so
            // seen gains one entry per pass.
            override fun getContent(): Function3<Any?, Any?, Any?, Any?> = { container, _, _ -> seen += container }
            override fun getNavController() = controller.currentBackStackEntry!!
            override fun getNavigator() = controller
            override fun getDestination() = object : TypedDestinationSpec<Unit> {
                override fun argsFrom(bundle: Bundle?) = Unit
            }
        }
        // A snapshot state that is read inside setContent, so changing it makes the content
        // compose again.
        var tick by mutableIntStateOf(0)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            val built = scope.buildDependencies(currentComposer, 0)
            // Reading tick (always non-negative) subscribes the content to the state, and the
            // check ties the container given to content to the one that buildDependencies
            // returned.
            if (tick >= 0) assertSame(seen.last(), built)
        }
        // Bumping tick and idling the main looper runs a second composition. seen then holds two
        // containers that must be the same object, so the container is kept across recompositions.
        tick++
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, seen.size)
        assertSame(seen[0], seen[1])
        // The container's navigateUp acts on the controller returned by getNavigator and moves it
        // from b back to a.
        assertTrue(scope.dependencies.navigateUp())
        assertEquals("a", controller.currentDestination?.route)
    }

    @Test
    fun resourceFetcherReadsRawAndVectorResources() = runBlocking {
        val factory = AndroidResourceFetcher.Factory()
        val loader = ImageLoader(context)
        val options = Options(context, width = 40, height = 30)
        // The factory returns null for a URI that is not an android.resource URI.
        assertNull(factory.createFetcher(Uri.parse("https://captain.app/1"), options, loader))
        // A bitmap resource comes back as a SourceResult that streams the file's bytes with its
        // MIME type.
        val png = factory.createFetcher(Uri.parse("android.resource://${context.packageName}/${R.drawable.notification_oversize_large_icon_bg}"), options, loader)!!
            .fetch() as SourceResult
        assertEquals("image/png", png.mimeType)
        assertEquals("89504e47", png.source.source().readByteString(4).hex())
        // A vector resource is drawn into a bitmap instead, so the fetch returns a sampled
        // DrawableResult whose width follows the 40-pixel option.
        val vector = factory.createFetcher(Uri.parse("android.resource://${context.packageName}/${R.drawable.abc_vector_test}"), options, loader)!!
            .fetch() as DrawableResult
        assertTrue(vector.isSampled)
        assertEquals(40, (vector.drawable as BitmapDrawable).bitmap.width)
        // A path that is a name rather than a numeric resource id passes createFetcher and fails
        // only at fetch, with this message.
        assertEquals(
            "Invalid android.resource URI: android.resource://${context.packageName}/icon",
            runCatching { factory.createFetcher(Uri.parse("android.resource://${context.packageName}/icon"), options, loader)!!.fetch() }.exceptionOrNull()?.message
        )
    }
}
