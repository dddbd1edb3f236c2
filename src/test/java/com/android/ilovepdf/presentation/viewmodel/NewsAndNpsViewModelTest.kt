package com.android.ilovepdf.presentation.viewmodel

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.Modifier
import com.android.domain.SettingsRepository
import com.android.domain.models.DomainResult
import com.android.domain.models.SignUpParamsDomainModel
import com.android.domain.usecases.GetUserUseCase
import com.android.domain.usecases.SignUpUseCase
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.settle
import com.android.ilovepdf.presentation.viewmodel.AppTestSupport.waitFor
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel
import com.android.ilovepdf.presentation.viewmodel.polls.NPSPollViewModel.From
import com.android.ilovepdf.stubs.server.ProgramServers
import com.android.ilovepdf.ui.blocks.UIBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageProperties
import com.android.ilovepdf.ui.blocks.image_blocks.UIImageWithCaptionBlock
import com.android.ilovepdf.ui.blocks.image_blocks.UISize
import com.android.ilovepdf.ui.blocks.text_blocks.UITextBlock
import com.android.ilovepdf.ui.blocks.text_blocks.UITextProperties
import com.android.ilovepdf.ui.blocks.text_blocks.UITitleBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** News detail and the NPS poll through their view models, against the mobile content API stand-in. */
@RunWith(RobolectricTestRunner::class)
class NewsAndNpsViewModelTest {
    companion object {
        @BeforeClass @JvmStatic
        fun servers() = ProgramServers.start()
    }

    private var crash: Throwable? = null

    @Before
    fun setUp() = AppTestSupport.device { crash = it }

    @After
    fun tearDown() {
        stopKoin()
        assertNull(crash)
    }

    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    private fun text(block: UIBlock) = block.field<UITextProperties>("textProperties").text

    @Test
    fun newsDetailShowsTheNewsBlocksOrAnErrorForUnknownNews() {
        val vm = get<NewsDetailViewModel>()
        vm.getNewsDetail("1")
        waitFor("the news") { vm.viewStateFlow.value.blocks.field<List<UIBlock>>("blocks").isNotEmpty() }
        val blocks = vm.viewStateFlow.value.blocks.field<List<UIBlock>>("blocks")
        assertEquals(listOf(UITitleBlock::class, UITextBlock::class), blocks.map { it::class })
        assertEquals(listOf("What's new", "Scan, sign and edit PDFs right on your phone."), blocks.map(::text))
        assertEquals(listOf("#FFFFFF", "#F5F5FA"), vm.viewStateFlow.value.blocks.field<List<String>>("backgroundColor"))
        assertFalse(vm.viewStateFlow.value.showError)

        val missing = get<NewsDetailViewModel>()
        missing.getNewsDetail("999")
        waitFor("the error for unknown news") { missing.viewStateFlow.value.showError }
    }

    @Test
    fun anImageWithCaptionShowsItsTitleAndDescription() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val image = UIImageProperties(url = "", size = UISize(160, 90), alt = "Beach")
        activity.setContent {
            UIImageWithCaptionBlock(image, UITextProperties("Sunset", null), UITextProperties("Seen from the pier", null)).PrintBlock(Modifier)
        }
        Screens.node(activity, "Sunset", layOut = true)
        Screens.node(activity, "Seen from the pier", layOut = true)
    }

    @Test
    fun registeredUserAnswersThePollOnceAndIsNotAskedAgain() {
        val userId = runBlocking(Dispatchers.IO) {
            get<SignUpUseCase>().execute(SignUpParamsDomainModel(name = "Nora", email = "nora.nps@mail.example", password = "secret-1")).first()
            (get<GetUserUseCase>().execute().last() as DomainResult.Success).data.id!!
        }
        val vm = get<NPSPollViewModel>()
        vm.init(From.POLL_SCREEN)
        waitFor("the poll") { vm.viewStateFlow.value.question != null }
        val question = vm.viewStateFlow.value.question!!
        assertEquals("How likely are you to recommend the app to a friend?", question.title)
        assertFalse(vm.viewStateFlow.value.showNextButton)  // the score is answered by picking it

        vm.onOptionSelected(question.properties.options.single { it.value == "3" })
        waitFor("the next question") { vm.viewStateFlow.value.questionId == "2" }
        val next = vm.viewStateFlow.value.question!!
        vm.onOptionSelected(next.properties.options.single { it.value == "other" })
        waitFor("the option chosen") { vm.viewStateFlow.value.selectedOption?.value == "other" }
        assertEquals("Send", vm.viewStateFlow.value.nextButtonText)
        vm.onExtraTextChanged("Faster uploads")
        vm.onSendPressed()
        waitFor("the end of the poll") { vm.viewStateFlow.value.questionId == "-1" }

        // the answer was recorded by the content API, which offers this user no poll any more
        waitFor("the poll no longer offered") {
            runBlocking(Dispatchers.IO) { get<SettingsRepository>().getUserNps(false, true, userId) } == null
        }
    }

    @Test
    fun guestClosingThePollFromHomeHidesIt() {
        runBlocking(Dispatchers.IO) { get<GetUserUseCase>().execute().first() }  // the guest, as the app stores it at start
        val vm = get<NPSPollViewModel>()
        vm.init(From.HOME)
        waitFor("the poll on home") { vm.viewStateFlow.value.question != null }
        vm.onClosePressed()
        waitFor("the poll closed") { vm.viewStateFlow.value.question == null }

        val again = get<NPSPollViewModel>()
        again.init(From.HOME)
        settle(1500)
        assertNull(again.viewStateFlow.value.question)
    }
}
