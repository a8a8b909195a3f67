{"helpItem":[
{"id":"DisplayMainMenu","content":"The main menu. Choose a task by its letter or number; Enter takes the one marked with *. A task finished earlier is marked Done. At any prompt enter h for help, m to go back to the main menu from inside a task, q to quit."},
{"id":"DisplayMainMenu.productselector","content":"Choose the products of the install to configure."},
{"id":"DisplayMainMenu.appselector","content":"Choose the application server and give the path of its install."},
{"id":"DisplayMainMenu.database","content":"Set up the data sources and create the database schemas the products need."},
{"id":"DisplayMainMenu.serverinstance","content":"Create and configure the server instances."},
{"id":"DisplayMainMenu.appassembly","content":"Assemble the applications and deploy them to the application server."},
{"id":"DisplayMainMenu.customPluginLauncher","content":"Run a wizard of a plugin added under the plugins folder of the CIM home."},
{"id":"DisplayMainMenu.batchsave","content":"Save the tasks run so far as a batch file."}
]}
