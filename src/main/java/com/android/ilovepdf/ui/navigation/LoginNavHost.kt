/*
 * Hosts the sign-in flow as a Compose navigation graph of four routes, starting at social_login.
 * Each screen gets the same LogInViewModel instance, so login state is shared across destinations.
 * Screens move between routes by calling the lambdas passed to them. All transitions are None, so
 * screens swap instantly.
 */
package com.android.ilovepdf.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.android.ilovepdf.presentation.viewmodel.LogInViewModel
import com.android.ilovepdf.ui.screens.login.EmailLoginScreen
import com.android.ilovepdf.ui.screens.login.ForgotPasswordScreen
import com.android.ilovepdf.ui.screens.login.RegisterScreen
import com.android.ilovepdf.ui.screens.login.SocialLoginScreen

/**
 * The controller defaults to one remembered in this composition; a caller can pass its own to
 * observe or drive the back stack.
 */
@Composable
fun LoginNavHost(
    viewModel: LogInViewModel,
    navController: NavHostController = rememberNavController()
) {
    NavHost(
        navController = navController,
        startDestination = "social_login",
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
        popEnterTransition = { EnterTransition.None },
        popExitTransition = { ExitTransition.None }
    ) {
        composable("social_login") {
            // launchSingleTop keeps repeated taps from stacking duplicate copies of the same route
            // on top.
            SocialLoginScreen(
                viewModel = viewModel,
                onNavigateToEmailLogin = { navController.navigate("login_email") { launchSingleTop = true } },
                onNavigateToSignUp = { navController.navigate("register") { launchSingleTop = true } }
            )
        }
        composable("login_email") {
            // Register and forgot-password replace this screen: popUpTo with inclusive removes
            // login_email first, so Back from either returns to social_login.
            EmailLoginScreen(
                viewModel = viewModel,
                onNavigateBack = { navController.popBackStack() },
                onNavigateToRegister = { navController.navigate("register")
                    { popUpTo("login_email") {inclusive = true }
                        launchSingleTop = true
                    }},
                onNavigateToForgot = { navController.navigate("forgot_pass")
                    { popUpTo("login_email") {inclusive = true }
                        launchSingleTop = true
                    }}
            )
        }
        composable("register") {
            // Going to login pops through social_login inclusive before pushing it again, which
            // leaves a single social_login entry on the stack.
            RegisterScreen(
                viewModel = viewModel,
                onNavigateBack = { navController.popBackStack() },
                onNavigateToLogin = { navController.navigate("social_login")
                    { popUpTo("social_login") {inclusive = true}
                        launchSingleTop = true} }
            )
        }
        composable("forgot_pass") {
            ForgotPasswordScreen(
                viewModel = viewModel,
                onNavigateBack = { navController.popBackStack() }
            )
        }
    }
}
